// Stand-in for the intercom vendor's SDK (com.ddclient.configuration.DongConfiguration): shared
// static slots the app reads and writes. DongSDK.initDongSDK clears them.
package com.ddclient.configuration;

import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.jnisdk.InfoUser;

public class DongConfiguration {
    public static DeviceInfo mDeviceInfo;
    public static InfoUser mUserInfo;
    public static String mPhoneNumber;
}
