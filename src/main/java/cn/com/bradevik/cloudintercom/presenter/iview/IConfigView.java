/*
 * Receives delete-device, set-name and login-elsewhere results forwarded by ConfigRepository.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

public interface IConfigView {

    void onDelDevice(int nReason);

    void onSetName(int nReason);

    void onLoginOtherPlace(String time);
}
