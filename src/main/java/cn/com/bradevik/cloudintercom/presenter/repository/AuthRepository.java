/*
 * Bridges SDK account callbacks to an IAuthView: the constructor builds one AuthCallBack, register
 * and unregister attach and detach that same instance, and the callback forwards device user
 * lists, add-user results and login-elsewhere notices to the view. init does nothing here.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

import cn.com.bradevik.cloudintercom.presenter.iview.IAuthView;

import com.ddclient.dongsdk.AbstractDongCallbackProxy;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public class AuthRepository extends BaseRepository {


    private IAuthView iAuthView;
    /**
     * Created once so that unregister removes the exact object register added.
     */
    private AuthCallBack authCallBack;

    public AuthRepository(IAuthView iAuthView) {
        this.iAuthView = iAuthView;
        authCallBack = new AuthCallBack();
    }

    @Override
    public void init() {

    }

    @Override
    public void register() {
        DongSDKProxy.registerAccountCallback(authCallBack);
    }

    @Override
    public void unregister() {
        DongSDKProxy.unRegisterAccountCallback(authCallBack);
    }


    /**
     * 授权回调函数
     */
    private class AuthCallBack extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // Authentication success and user errors are accepted and dropped; each override
            // returns 0 to the SDK.
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onGetDeviceUserInfo(ArrayList<InfoUser> list) {
            iAuthView.onGetDeviceUserInfo(list);
            return 0;
        }

        @Override
        public int onAddDeviceUser(int nReason, int userId) {
            iAuthView.onAddDeviceUser(nReason, userId);
            return 0;
        }

        @Override
        public int onLoginOtherPlace(String time) {
            iAuthView.onLoginOtherPlace(time);
            return 0;
        }
    }

}
