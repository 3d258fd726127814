// Stand-in for the intercom vendor's SDK (com.ddclient.dongsdk.PushMsgBean): one push message,
// built by com.ddclient.push.DongPushMsgManager.
package com.ddclient.dongsdk;

public class PushMsgBean {
    private final String deviceId;
    private final String message;

    public PushMsgBean(String deviceId, String message) {
        this.deviceId = deviceId;
        this.message = message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushMsgBean{deviceId=" + deviceId + ", message=" + message + "}";
    }
}
