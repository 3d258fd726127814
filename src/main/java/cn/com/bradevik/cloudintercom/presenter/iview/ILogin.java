/*
 * Receives login success user info or an error number from LoginRepository.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

import com.ddclient.jnisdk.InfoUser;

public interface ILogin {
    void onAuth(InfoUser tInfo);

    void onError(int nErrNo);
}
