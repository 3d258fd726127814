// Stand-in for the intercom vendor's SDK (com.ddclient.jnisdk.InfoUser): an account as the SDK
// reports it. The real SDK is not available; see com.ddclient.dongsdk.DongSDKProxy.
package com.ddclient.jnisdk;

public class InfoUser {
    public int userID;
    public String userName;

    @Override
    public String toString() {
        return "InfoUser{userID=" + userID + ", userName=" + userName + "}";
    }
}
