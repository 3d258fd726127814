/*
 * Connects the account callback (not the LAN one) to an IDeviceListView: init passes the proxy to
 * initDongAccount, register and unregister add and remove the same proxy, and it forwards
 * add-device results, new-list notices, call device lists and login-elsewhere times.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceListView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public class DeviceListRepository extends BaseRepository {

    private IDeviceListView iDeviceListView;
    /**
     * Used for init, register and unregister alike, so all three refer to one SDK callback object.
     */
    private ListDongAccountProxy listDongAccountProxy;

    public DeviceListRepository(IDeviceListView iDeviceListView) {
        this.iDeviceListView = iDeviceListView;
        listDongAccountProxy = new ListDongAccountProxy();
    }

    @Override
    public void init() {
        DongSDKProxy.initDongAccount(listDongAccountProxy);
    }

    @Override
    public void register() {
        DongSDKProxy.registerAccountCallback(listDongAccountProxy);
    }

    @Override
    public void unregister() {
        DongSDKProxy.unRegisterAccountCallback(listDongAccountProxy);
    }

    private class ListDongAccountProxy extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // Authentication and user errors are ignored; each override returns 0.
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onAddDevice(int nReason, String username) {
            iDeviceListView.onAddDevice(nReason, username);
            return 0;
        }

        @Override
        public int onNewListInfo() {
            // onNewListInfo has no payload; it reaches the view as onRefreshList.
            iDeviceListView.onRefreshList();
            return 0;
        }

        @Override
        public int onCall(ArrayList<DeviceInfo> deviceList) {
            // The SDK's device list is passed straight through, with no copy or filtering here.
            iDeviceListView.onCall(deviceList);
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String time) {
            iDeviceListView.onLoginOtherPlace(time);
            return 0;
        }
    }
}
