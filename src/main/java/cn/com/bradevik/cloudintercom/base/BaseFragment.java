/*
 * Base fragment whose onCreate lets the platform fragment restore its state first and then passes
 * the concrete subclass's simple name and "onCreate" to DoorLog.v.
 */
package cn.com.bradevik.cloudintercom.base;

import android.app.Fragment;
import android.os.Bundle;

import cn.com.bradevik.cloudintercom.utils.DoorLog;

/**
 * <p>类名: BaseFragment</p>
 * <p>说明: 基类fragment，项目中所有fragment的父类。TabActivity 和 PMTabActivity 通过
 * android.app.FragmentManager 添加，所以继承 android.app.Fragment</p>
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoorLog.v(this.getClass().getSimpleName(), "onCreate");
    }
}
