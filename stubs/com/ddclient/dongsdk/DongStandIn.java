// Stand-in only (no such class in the vendor's SDK): the two events the app cannot cause itself,
// for people trying the app and for tests.
package com.ddclient.dongsdk;

public final class DongStandIn {

    private DongStandIn() {
    }

    /**
     * The station with this serial calls its accounts. Returns true when the call went to this
     * client: the station is online and bound to the account signed in here. The account callbacks
     * get onCall; when none handles it and pushes are on, the call arrives as a push instead.
     */
    public static boolean ring(String serial) {
        return DongSDKProxy.ring(serial);
    }

    /**
     * The account with this name (or phone) signs in on another client. Returns true when that
     * signed this client out; its account and LAN callbacks then get onLoginOtherPlace(time).
     */
    public static boolean loginFromOtherClient(String userName) {
        return DongSDKProxy.loginElsewhere(userName);
    }
}
