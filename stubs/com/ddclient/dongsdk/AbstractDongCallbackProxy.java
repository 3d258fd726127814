// Stand-in for the intercom vendor's SDK (com.ddclient.dongsdk.AbstractDongCallbackProxy): the
// callback base classes the app extends. Every default ignores the event and returns 0, except
// onCall, whose -1 tells the stand-in that nobody handled the call (it then pushes it instead).
package com.ddclient.dongsdk;

import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public abstract class AbstractDongCallbackProxy {

    /** Account events, for the cloud account module and for the LAN module. */
    public static class DongAccountCallbackImp {
        public int onAuthenticate(InfoUser tInfo) { return 0; }

        public int onUserError(int nErrNo) { return 0; }

        public int onNewListInfo() { return 0; }

        public int onAddDevice(int nReason, String username) { return 0; }

        public int onDelDevice(int nReason) { return 0; }

        public int onSetDeviceName(int nReason) { return 0; }

        public int onGetDeviceUserInfo(ArrayList<InfoUser> list) { return 0; }

        public int onAddDeviceUser(int nReason, int userID) { return 0; }

        public int onCall(ArrayList<DeviceInfo> list) { return -1; }

        public int onLoginOtherPlace(String time) { return 0; }

        public int onTunnelUnlock(int result) { return 0; }
    }

    /** Stream events of the station being played. */
    public static class DongDeviceCallbackImp {
        public int onConnect(int nType) { return 0; }

        public int onAuthenticate(int nType) { return 0; }

        public int onVideoSucc() { return 0; }

        public int onViewError(int nErrNo) { return 0; }

        public int onTrafficStatistics(float upload, float download) { return 0; }

        public int onPlayError(int nReason, String username) { return 0; }
    }

    /** Settings of the station being played. */
    public static class DongDeviceSettingCallbackImp {
        public int onOpenDoor(int result) { return 0; }
    }

    /** Sign-up and password reset. */
    public static class DongRegisterCallbackImp {
        public int onQueryUser(int nReason) { return 0; }

        public int onSmsAuth(int nReason) { return 0; }

        public int onSetSecret(int nReason) { return 0; }

        public int onRegisterError(int nErrNo) { return 0; }
    }
}
