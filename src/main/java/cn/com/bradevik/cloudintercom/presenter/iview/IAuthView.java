/*
 * Receives the device user list, add-user results and login-elsewhere notices that AuthRepository
 * forwards.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public interface IAuthView {

    void onGetDeviceUserInfo(ArrayList<InfoUser> list);

    //添加普通用户
    void onAddDeviceUser(int nReason, int userId);

    void onLoginOtherPlace(String time);

}
