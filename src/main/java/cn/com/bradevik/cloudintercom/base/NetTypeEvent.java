/*
 * Callback for connectivity changes, with three int network-type codes that the source-only
 * NetType annotation lets lint check on parameters and returns.
 */
package cn.com.bradevik.cloudintercom.base;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络类型变化监听
 */

public interface NetTypeEvent {

    int NET_TYPE_NONE = 0;
    int NET_TYPE_MOBILE = 1;
    int NET_TYPE_WIFI = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NET_TYPE_NONE, NET_TYPE_MOBILE, NET_TYPE_WIFI})
    @interface NetType {
    }

    void onNetChangeEvent(@NetType int netType);

}
