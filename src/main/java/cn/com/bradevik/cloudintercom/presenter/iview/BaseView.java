/*
 * Callbacks telling a view which network type, if any, is connected.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

public interface BaseView {

    void onWifiConnected();

    void onMobileConncted();

    void onNothingConnected();
}
