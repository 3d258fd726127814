/*
 * Callbacks for SMS check, secret setting, register error and user query results.
 */
package cn.com.bradevik.cloudintercom.presenter.iview;

public interface IPwdResetView {
    void onSmsAuth(int nReason);

    void onSetSecret(int nReason);

    void onRegisterError(int nErrNo);

    void onQueryUser(int nErrNo);
}
