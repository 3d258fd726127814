/*
 * Receives list refresh, add-device and login-elsewhere results from DeviceAddRepository.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

public interface IDeviceAddView {
    void onNewList();

    void onAddDevice(int nReason, String username);

    void onLoginOtherPlace(String time);
}
