// Stand-in for the intercom vendor's SDK (com.ddclient.dongsdk.DongSDK): set-up entry points. The
// state they reset lives in DongSDKProxy.
package com.ddclient.dongsdk;

import android.content.Context;

public class DongSDK {

    /** Re-reads stations.json and resets all stand-in state; 0 on success. */
    public static int initDongSDK(Context context) {
        return DongSDKProxy.reset(context);
    }

    /** Drops the session (after a failed sign-in); accounts, stations and callbacks stay. */
    public static int reInitDongSDK() {
        return DongSDKProxy.reInit();
    }

    /** Remembers where pushes go; requestSetPushInfo then subscribes the signed-in account. */
    public static int initializePush(Context context, int type) {
        return DongSDKProxy.initPush(context);
    }
}
