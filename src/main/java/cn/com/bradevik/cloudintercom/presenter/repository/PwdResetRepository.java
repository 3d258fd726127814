/*
 * Bridges the DongSDK register callbacks used in password reset to an IPwdResetView. The
 * constructor builds one ForgetPwdDongRegisterProxy, and init, register and unregister pass it to
 * DongSDKProxy. The proxy forwards each user-query, SMS-auth, set-secret and register-error event,
 * with its code, to the view.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IPwdResetView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;

public class PwdResetRepository extends BaseRepository {

    private IPwdResetView iPwdResetView;

    /**
     * One instance shared by init, register and unregister, so unregister removes the same object
     * that was registered.
     */
    private ForgetPwdDongRegisterProxy mDongRegisterProxy;

    public PwdResetRepository(IPwdResetView iPwdResetView) {
        this.iPwdResetView = iPwdResetView;
        mDongRegisterProxy = new ForgetPwdDongRegisterProxy();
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

    private class ForgetPwdDongRegisterProxy extends AbstractDongCallbackProxy.DongRegisterCallbackImp {

        /**
         * Each handler passes the code on unchanged and returns 0 whatever its value.
         */
        @Override
        public int onQueryUser(int nReason) {
            iPwdResetView.onQueryUser(nReason);
            return 0;
        }

        @Override
        public int onSmsAuth(int nReason) {
            iPwdResetView.onSmsAuth(nReason);
            return 0;
        }

        @Override
        public int onSetSecret(int nReason) {
            iPwdResetView.onSetSecret(nReason);
            return 0;
        }

        @Override
        public int onRegisterError(int nErrNo) {
            iPwdResetView.onRegisterError(nErrNo);
            return 0;
        }
    }
}
