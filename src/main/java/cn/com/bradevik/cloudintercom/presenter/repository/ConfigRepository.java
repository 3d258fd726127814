/*
 * Bridges SDK account callbacks to an IConfigView: one ConfigCallBack built in the constructor is
 * added by register and removed by unregister, and it forwards delete-device, device-name and
 * login-elsewhere results. init does nothing.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IConfigView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class ConfigRepository extends BaseRepository {

    private IConfigView iConfigView;
    /**
     * The same instance serves register and unregister, so the removal matches the earlier
     * addition.
     */
    private ConfigCallBack configCallBack;

    public ConfigRepository(IConfigView iConfigView) {
        this.iConfigView = iConfigView;
        configCallBack = new ConfigCallBack();
    }

    @Override
    public void init() {
    }

    @Override
    public void register() {
        DongSDKProxy.registerAccountCallback(configCallBack);
    }

    @Override
    public void unregister() {
        DongSDKProxy.unRegisterAccountCallback(configCallBack);
    }


    private class ConfigCallBack extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // Authentication and user-error events are ignored here; every override returns 0.
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onDelDevice(int nReason) {
            iConfigView.onDelDevice(nReason);
            return 0;
        }

        @Override
        public int onSetDeviceName(int nReason) {
            // The SDK's onSetDeviceName result reaches the view under the name onSetName, with
            // nReason passed unchanged.
            iConfigView.onSetName(nReason);
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String time) {
            iConfigView.onLoginOtherPlace(time);
            return 0;
        }

    }
}
