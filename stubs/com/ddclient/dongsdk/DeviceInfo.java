// Stand-in for the intercom vendor's SDK (com.ddclient.dongsdk.DeviceInfo): a station as the SDK
// lists it. The same instance stays in the device cache while its station stays bound.
package com.ddclient.dongsdk;

public class DeviceInfo {
    public int dwDeviceID;
    public String deviceSerialNO;
    public String deviceName;
    public boolean isOnline;
    /** The last message from the station; a call carries "C0:" and the calling terminal code. */
    public String msg = "";
    /** Station type from stations.json. */
    int deviceType;

    public static boolean isAuthDeviceType(DeviceInfo info, int type) {
        return info != null && info.deviceType == type;
    }

    @Override
    public String toString() {
        return "DeviceInfo{id=" + dwDeviceID + ", serial=" + deviceSerialNO + ", name=" + deviceName
                + ", online=" + isOnline + ", type=" + deviceType + ", msg=" + msg + "}";
    }
}
