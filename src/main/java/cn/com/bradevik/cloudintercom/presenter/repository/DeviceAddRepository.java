/*
 * Drives LAN device discovery for an IDeviceAddView: init hands the LAN account proxy to the SDK,
 * register starts a LAN scan and registers that proxy, and unregister removes it and stops the
 * scan. The proxy forwards new-list notices, add-device results and login-elsewhere times.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceAddView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class DeviceAddRepository extends BaseRepository {

    private IDeviceAddView iDeviceAddView;

    /**
     * One object serves both initDongAccountLan and the LAN callback registration.
     */
    private AddDeviceDongAccountLanProxy mAccountLanProxy;

    public DeviceAddRepository(IDeviceAddView iDeviceAddView) {
        this.iDeviceAddView = iDeviceAddView;
        mAccountLanProxy = new AddDeviceDongAccountLanProxy();
    }

    @Override
    public void init() {
        DongSDKProxy.initDongAccountLan(mAccountLanProxy);
    }

    @Override
    public void register() {
        DongSDKProxy.requestLanStartScan();
        DongSDKProxy.registerAccountLanCallback(mAccountLanProxy);
    }

    @Override
    public void unregister() {
        // Undoes register in reverse order, removing the callback before the scan is stopped.
        DongSDKProxy.unRegisterAccountLanCallback(mAccountLanProxy);
        DongSDKProxy.requestLanStopScan();
    }


    private class AddDeviceDongAccountLanProxy extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // Authentication and user errors are ignored; each override returns 0.
            return 0;
        }

        @Override
        public int onNewListInfo() {
            // Only a signal with no payload, since onNewList takes no arguments.
            iDeviceAddView.onNewList();
            return 0;
        }

        @Override
        public int onAddDevice(int nReason, String username) {
            iDeviceAddView.onAddDevice(nReason, username);
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String time) {
            iDeviceAddView.onLoginOtherPlace(time);
            return 0;
        }
    }
}
