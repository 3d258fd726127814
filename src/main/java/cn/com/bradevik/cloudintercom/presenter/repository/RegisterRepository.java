/*
 * Connects the DongSDK register callbacks of account registration to an IRegisterView. The
 * constructor creates one RegisterDongRegisterProxy, and init, register and unregister hand that
 * same object to DongSDKProxy. The proxy relays the user-query, SMS-auth, set-secret and error
 * events, with their codes, to the view.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IRegisterView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;

public class RegisterRepository extends BaseRepository {

    private IRegisterView iRegisterView;

    /**
     * Kept as a single instance so the object given to unRegisterDongRegisterCallback is the one
     * earlier given to registerDongRegisterCallback.
     */
    private RegisterDongRegisterProxy mDongRegisterProxy;

    public RegisterRepository(IRegisterView iRegisterView) {
        this.iRegisterView = iRegisterView;
        mDongRegisterProxy = new RegisterDongRegisterProxy();
    }

    @Override
    public void init() {
        DongSDKProxy.intDongRegister(mDongRegisterProxy);
    }

    @Override
    public void register() {
        DongSDKProxy.registerDongRegisterCallback(mDongRegisterProxy);
    }

    @Override
    public void unregister() {
        DongSDKProxy.unRegisterDongRegisterCallback(mDongRegisterProxy);
    }

    private class RegisterDongRegisterProxy extends AbstractDongCallbackProxy.DongRegisterCallbackImp {

        @Override
        public int onQueryUser(int nReason) {
            iRegisterView.onQueryUser(nReason);
            return 0;
        }

        @Override
        public int onSmsAuth(int nReason) {
            iRegisterView.onSmsAuth(nReason);
            return 0;
        }

        @Override
        public int onRegisterError(int nErrNo) {
            // Relays the error number unchanged; like the other handlers, it returns 0 whatever
            // the code.
            iRegisterView.onRegisterError(nErrNo);

            return 0;
        }

        @Override
        public int onSetSecret(int nReason) {
            iRegisterView.onSetSecret(nReason);
            return 0;
        }
    }
}
