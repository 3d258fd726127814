/*
 * DeviceListRepository forwards the onCall device list, add-device results, new-list notices (as
 * onRefreshList) and login-elsewhere times here.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

import com.ddclient.dongsdk.DeviceInfo;

import java.util.ArrayList;

public interface IDeviceListView {
    void onCall(ArrayList<DeviceInfo> deviceList);

    void onAddDevice(int nReason, String username);

    void onRefreshList();

    void onLoginOtherPlace(String time);
}
