/*
 * Wires three SDK callback objects to an IDeviceTalkView: an account callback for login-elsewhere
 * and tunnel unlock, a device callback for connection, authentication, video, traffic and play
 * errors, and a device-setting callback for door opening. For each one, register either
 * initializes that SDK part with the callback or, if already initialized, registers it; unregister
 * removes all three. All are built once in the constructor, and init does nothing.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceTalkView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class DeviceTalkRepository extends BaseRepository {

    private IDeviceTalkView iDeviceTalkView;
    /**
     * Each callback field holds the single instance that register and unregister both use.
     */
    private VideoViewDongDeviceCallBackImpl videoViewDongDeviceCallBack;
    private VideoViewDongAccountCallbackImp videoViewDongAccountCallbackImp;
    private VideoViewDongDeviceSettingImpl videoViewDongDeviceSetting;


    public DeviceTalkRepository(IDeviceTalkView iDeviceTalkView) {
        this.iDeviceTalkView = iDeviceTalkView;
        videoViewDongDeviceCallBack = new VideoViewDongDeviceCallBackImpl();
        videoViewDongAccountCallbackImp = new VideoViewDongAccountCallbackImp();
        videoViewDongDeviceSetting = new VideoViewDongDeviceSettingImpl();
    }

    @Override
    public void init() {
    }

    @Override
    public void register() {
        // If the LAN account has completed init, the account callback joins the LAN list;
        // otherwise it is added to the regular account callbacks.
        boolean isInit = DongSDKProxy.initCompleteDongAccountLan();

        if (isInit) {
            DongSDKProxy.registerAccountLanCallback(videoViewDongAccountCallbackImp);
        } else {
            DongSDKProxy.registerAccountCallback(videoViewDongAccountCallbackImp);
        }

        isInit = DongSDKProxy.initCompleteDongDevice();
        // An uninitialized device part is initialized with this callback directly instead of being
        // registered; an initialized one just gets the callback added.
        if (!isInit) {
            DongSDKProxy.initDongDevice(videoViewDongDeviceCallBack);
        } else {
            DongSDKProxy.registerDongDeviceCallback(videoViewDongDeviceCallBack);
        }

        isInit = DongSDKProxy.initCompleteDongDeviceSetting();
        // Same choice as for the device part, applied to device settings.
        if (!isInit) {
            DongSDKProxy.initDongDeviceSetting(videoViewDongDeviceSetting);
        } else {
            DongSDKProxy.registerDongDeviceSettingCallback(videoViewDongDeviceSetting);
        }
    }

    @Override
    public void unregister() {
        // The LAN state is queried again rather than remembered from register, so both calls take
        // the same branch only if that state did not change between them.
        boolean isInit = DongSDKProxy.initCompleteDongAccountLan();
        if (isInit) {
            DongSDKProxy.unRegisterAccountLanCallback(videoViewDongAccountCallbackImp);
        } else {
            DongSDKProxy.unRegisterAccountCallback(videoViewDongAccountCallbackImp);
        }
        // Device and setting callbacks are removed unconditionally, whether register initialized
        // those parts with them or registered them.
        DongSDKProxy.unRegisterDongDeviceCallback(videoViewDongDeviceCallBack);
        DongSDKProxy.unRegisterDongDeviceSettingCallback(videoViewDongDeviceSetting);
    }


    private class VideoViewDongDeviceSettingImpl extends AbstractDongCallbackProxy.DongDeviceSettingCallbackImp {
        @Override
        public int onOpenDoor(int result) {
            iDeviceTalkView.onOpenDoor(result);
            return 0;
        }
    }

    private class VideoViewDongAccountCallbackImp extends AbstractDongCallbackProxy.DongAccountCallbackImp {

        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // Authentication and user errors are ignored here; only login-elsewhere and tunnel
            // unlock reach the view.
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String time) {
            iDeviceTalkView.onLoginOtherPlace(time);
            return 0;
        }

        @Override
        public int onTunnelUnlock(int result) {
            iDeviceTalkView.onTunnelUnlock(result);
            return 0;
        }
    }


    private class VideoViewDongDeviceCallBackImpl extends AbstractDongCallbackProxy.DongDeviceCallbackImp {

        @Override
        public int onConnect(int nType) {
            iDeviceTalkView.onConnect(nType);
            return 0;
        }

        @Override
        public int onAuthenticate(int nType) {
            // This device-level onAuthenticate takes an int type, unlike the account one, and
            // reaches the view as onAuth.
            iDeviceTalkView.onAuth(nType);
            return 0;
        }

        @Override
        public int onVideoSucc() {
            iDeviceTalkView.onVideoSucc();
            return 0;
        }

        @Override
        public int onViewError(int nErrNo) {
            iDeviceTalkView.onViewError(nErrNo);
            return 0;
        }

        @Override
        public int onTrafficStatistics(float upload, float download) {
            iDeviceTalkView.onTrafficStatistics(upload, download);
            return 0;
        }

        @Override
        public int onPlayError(int nReason, String username) {
            iDeviceTalkView.onPlayError(nReason, username);
            return 0;
        }
    }

}
