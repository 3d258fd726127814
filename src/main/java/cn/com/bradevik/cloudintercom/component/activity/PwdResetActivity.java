/*
 * Resets an account password in two steps, with results arriving through the IPwdResetView
 * callbacks. The verify button checks the phone number and the network, draws a six-digit code and
 * records the phone in DongConfiguration.mPhoneNumber. It then asks the SDK whether the user
 * exists, and onQueryUser sends the code by SMS only when the user is found. The done button
 * checks that the typed code and phone match what was recorded and that both password fields
 * agree. It then requests the new secret and shows the spinner until onSetSecret reports the
 * result. The repository is registered in onResume and unregistered in onPause.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;
import cn.com.bradevik.cloudintercom.presenter.iview.IPwdResetView;
import cn.com.bradevik.cloudintercom.presenter.repository.PwdResetRepository;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.RexUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDKProxy;

import java.security.SecureRandom;

public class PwdResetActivity extends BaseActivity implements View.OnClickListener, IPwdResetView {

    private static final String TAG = "PwdResetActivity";

    @BindView(R.id.activity_pwd_reset_name_et)
    EditText et_name;
    @BindView(R.id.activity_pwd_reset_namelayout)
    TextInputLayout layout_name;
    @BindView(R.id.activity_pwd_reset_verified_et)
    EditText et_verifiedCode;
    @BindView(R.id.activity_pwd_reset_verifiedlayout)
    TextInputLayout layout_verifiedCode;
    @BindView(R.id.activity_pwd_reset_oldpwd_et)
    EditText et_pwd;
    @BindView(R.id.activity_pwd_reset_oldpwdlayout)
    TextInputLayout layout_pwd;
    @BindView(R.id.activity_pwd_reset_newpwd_et)
    EditText et_confirmPwd;
    @BindView(R.id.activity_pwd_reset_newpwdlayout)
    TextInputLayout layout_confirmPwd;
    @BindView(R.id.activity_pwd_reset_verified_btn)
    Button btn_verified;
    @BindView(R.id.activity_pwd_reset_btndone)
    Button btn_done;
    @BindView(R.id.activity_pwd_reset_avloading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.activity_pwd_reset_backroom)
    View btn_back;

    /**
     * The repository is built with this activity as its view. The callbacks below are its way of
     * reporting results back.
     */
    private PwdResetRepository pwdResetRepository;
    /**
     * This is 0 until the verify button succeeds. Each successful press draws a new value, so a
     * code sent earlier no longer matches.
     */
    private int mRandomCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset);
        ButterKnife.bind(this);
        btn_back.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        btn_verified.setOnClickListener(this);
        pwdResetRepository = new PwdResetRepository(this);
        // The repository's init() runs only when the SDK reports that registration setup is not
        // yet complete.
        boolean initedDongRegister = DongSDKProxy.initCompleteDongRegister();
        if (!initedDongRegister) {
            pwdResetRepository.init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pwdResetRepository.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pwdResetRepository.unregister();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_pwd_reset_backroom:
                finish();
                enterOut();
                break;
            case R.id.activity_pwd_reset_btndone:
                // The fields are checked in order: phone, code, code-and-phone match, password,
                // confirmation, then equality. The first failure shows its message and stops the
                // click.
                String phone = et_name.getText().toString();
                String pwd = et_pwd.getText().toString();
                String confirmPwd = et_confirmPwd.getText().toString();
                String vcode = et_verifiedCode.getText().toString();
                if (TextUtils.equals("", phone) ) {
                    Toast.makeText(this, R.string.pwd_reset_empty_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals("", vcode)) {
                    Toast.makeText(this, R.string.pwd_reset_empty_vcode, Toast.LENGTH_SHORT).show();
                    return;
                }
                // No code asked for yet leaves mRandomCode at 0. A code is good only for the phone
                // it was sent to.
                if (mRandomCode == 0 || !TextUtils.equals(vcode, String.valueOf(mRandomCode))
                        || !TextUtils.equals(phone, DongConfiguration.mPhoneNumber)) {
                    Toast.makeText(this, R.string.pwd_reset_vcode_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals("", pwd)) {
                    Toast.makeText(this, R.string.pwd_reset_empty_pwd, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals("", confirmPwd)) {
                    Toast.makeText(this, R.string.pwd_reset_empty_pwd, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.equals(confirmPwd, pwd)) {
                    Toast.makeText(this, R.string.pwd_reset_different_pwd, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Here confirmPwd equals pwd, so either one carries the new password.
                DongSDKProxy.requestSetSecret(confirmPwd, phone);
                // The spinner takes the done button's place, so the request cannot be sent twice
                // while it is outstanding.
                showLoading();
                break;
            case R.id.activity_pwd_reset_verified_btn:
                String phoneNumber = et_name.getText().toString();
                if (TextUtils.equals("", phoneNumber)) {
                    Toast.makeText(this, R.string.pwd_reset_empty_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!RexUtils.isPhoneNumber(phoneNumber)) {
                    Toast.makeText(this, R.string.pwd_reset_phone_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network is checked before a code is drawn, so a failed attempt does not
                // replace the current code.
                if (getNetType() == NET_TYPE_NONE) {
                    Toast.makeText(this, R.string.network_disconnectable, Toast.LENGTH_SHORT).show();
                    return;
                }
                // nextInt(900000) returns 0 to 899999. Adding 100000 gives 100000 to 999999, so
                // the code is always six digits and never 0. For example, a draw of 23456 becomes
                // 123456.
                mRandomCode = new SecureRandom().nextInt(900000) + 100000;
                DoorLog.i(TAG, "verified code generated");
                // The phone is recorded at request time. Later edits to the phone box then fail
                // the match check in the done branch.
                DongConfiguration.mPhoneNumber = phoneNumber;
                DongSDKProxy.requestQueryUser(phoneNumber);
                break;
        }
    }

    /**
     * Restores the done button and hides the spinner, the reverse of showLoading(). Each
     * visibility change is made only if the view is not already in the target state.
     */
    private void hideLoading() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }

        if (btn_done.getVisibility() == View.GONE) {
            btn_done.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        if (loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
        }

        if (btn_done.getVisibility() == View.VISIBLE) {
            btn_done.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryUser(int nReason) {
        // A reason of 0 shows the not-exist message and sends no SMS. Any other value sends the
        // current code to the recorded phone, not to whatever is now typed.
        if (nReason == 0) {
            Toast.makeText(this, R.string.pwd_reset_phone_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            DongSDKProxy.requestSmsAuth("" + mRandomCode, DongConfiguration.mPhoneNumber);
        }
        DoorLog.i(TAG, "onQueryUser........nReason:" + nReason);
    }

    @Override
    public void onRegisterError(int nErroNo) {
        //不进行处理
    }

    @Override
    public void onSmsAuth(int nReason) {
        DoorLog.i(TAG, "onSmsAuth........nReason:" + nReason);
        if (nReason == 0) {
            Toast.makeText(this, R.string.pwd_reset_vcode_send_ok, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.pwd_reset_vcode_send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSetSecret(int nReason) {
        // Both outcomes hide the spinner and bring back the done button. Only a reason of 0 closes
        // the screen.
        if (nReason == 0) {
            hideLoading();
            Toast.makeText(this, R.string.pwd_reset_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            hideLoading();
            Toast.makeText(this, R.string.pwd_reset_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
