/*
 * Turns connectivity-change broadcasts into one network type code. onReceive ignores any other
 * intent, asks getNetWorkState what kind of network is active, and hands the code to the
 * NetTypeEvent last given to setNetEvent. With no listener set, the broadcast is read and then
 * dropped.
 */
package cn.com.bradevik.cloudintercom.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>类名: NetBroadReceiver</p>
 * <p>说明: 网络变化广播接收者，收到 CONNECTIVITY_ACTION 时把当前网络类型通知给设置的 NetTypeEvent</p>
 */
public class NetBroadReceiver extends BroadcastReceiver {

    private NetTypeEvent mNetEvent;

    public void setNetEvent(NetTypeEvent netEvent) {
        mNetEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netType = getNetWorkState(context);
        // Reading the field once into a local means the null check and the call use the same
        // listener, even if setNetEvent replaces it in between.
        NetTypeEvent netEvent = mNetEvent;
        if (netEvent != null) {
            netEvent.onNetChangeEvent(netType);
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return NET_TYPE_WIFI or NET_TYPE_MOBILE for a connected active network of that type,
     * otherwise NET_TYPE_NONE
     */
    public @NetTypeEvent.NetType
    int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetTypeEvent.NET_TYPE_NONE;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none. So does a connected type
        // other than Wi-Fi or mobile, which falls through to the last return.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetTypeEvent.NET_TYPE_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetTypeEvent.NET_TYPE_MOBILE;
            }
        }
        return NetTypeEvent.NET_TYPE_NONE;
    }
}
