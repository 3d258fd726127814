/*
 * Connects account login results to an ILogin: init passes the proxy to initDongAccount, and
 * register and unregister add and remove that same proxy.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.ILogin;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class LoginRepository extends BaseRepository {

    private ILogin ilogin;
    private LoginDongAccountProxy loginDongAccountProxy;

    public LoginRepository(ILogin ilogin) {
        this.ilogin = ilogin;
        loginDongAccountProxy = new LoginDongAccountProxy();
    }

    @Override
    public void init() {
        DongSDKProxy.initDongAccount(loginDongAccountProxy);
    }

    @Override
    public void register() {
        DongSDKProxy.registerAccountCallback(loginDongAccountProxy);
    }

    @Override
    public void unregister() {
        DongSDKProxy.unRegisterAccountCallback(loginDongAccountProxy);
    }

    private class LoginDongAccountProxy extends AbstractDongCallbackProxy.DongAccountCallbackImp {

        /**
         * Unlike the account callbacks in the other repositories, authentication success and user
         * errors are forwarded here, as onAuth with the user info and onError with the number.
         */
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            ilogin.onAuth(tInfo);
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            // Both callbacks return 0 to the SDK after notifying the view.
            ilogin.onError(nErrNo);
            return 0;
        }
    }

}
