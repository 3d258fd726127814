/*
 * Login form that restores the last username, checks both fields, and signs in through the SDK on
 * a background thread while a loading indicator replaces the login button. Results arrive through
 * the ILogin callbacks from loginRepository, which is registered only between onResume and
 * onPause. onAuth stores the user and credentials, requests push and the device list, points
 * DaoManager at the user and moves to TabActivity. onError brings the button back, reinitializes
 * the SDK and shows a toast for the known codes. The forget button opens the password reset
 * screen.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.PwdResetActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;
import cn.com.bradevik.cloudintercom.presenter.iview.ILogin;
import cn.com.bradevik.cloudintercom.presenter.repository.LoginRepository;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDK;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class PMLoginFragment extends BaseFragment implements View.OnClickListener, ILogin {
    private static final String TAG = "pmloginfragment";

    @BindView(R.id.pm_frag_login_etroom_usernameroom)
    TextInputLayout layout_user;
    @BindView(R.id.pm_frag_login_etroom_usernameroom_et)
    EditText et_user;
    @BindView(R.id.pm_frag_login_etroom_pwdroom)
    TextInputLayout layout_pwd;
    @BindView(R.id.pm_frag_login_etroom_pwdroom_et)
    EditText et_pwd;
    @BindView(R.id.pm_frag_login_btn_login)
    Button btn_login;
    @BindView(R.id.pm_frag_login_btn_forget)
    TextView btn_forget;
    @BindView(R.id.pm_frag_login_avloading)
    AVLoadingIndicatorView loadview;


    private LoginRepository loginRepository;
    /**
     * Read again from PMTabActivity on each login tap; under any other host it keeps its last
     * value, which is false at first.
     */
    private boolean nothingConnected;
    /**
     * Together with pwd, captured on the UI thread when login is tapped, then read by the login
     * thread and later saved in onAuth.
     */
    private String username;
    private String pwd;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(R.layout.pm_frag_login, container, false);
        ButterKnife.bind(this, loginView);
        initView();
        return loginView;
    }


    private void initView() {
        String str_username = PreferenceUtils.getString(getActivity(), DoorConst.USER_NAME, "");
        btn_login.setOnClickListener(this);
        btn_forget.setOnClickListener(this);

        et_user.setText(str_username);
        // Selecting the restored name lets typing replace it; focus moves to the password only
        // when a name was restored.
        et_user.selectAll();
        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (str_username != null && !str_username.isEmpty()) {
            et_pwd.requestFocus();
        }
        // Built in onCreateView, which runs before onResume, so register() in onResume always
        // finds it.
        loginRepository = new LoginRepository(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pm_frag_login_btn_forget://重置密码
                Intent toReset = new Intent(getActivity(), PwdResetActivity.class);
                startActivity(toReset);
                if (getActivity() instanceof PMTabActivity) {
                    PMTabActivity pmTabActivity = (PMTabActivity) getActivity();
                    pmTabActivity.enterIn();
                }
                break;

            case R.id.pm_frag_login_btn_login://登录
                username = et_user.getText().toString();
                pwd = et_pwd.getText().toString();
                // Only a truly empty string fails; whitespace-only input passes. The username is
                // checked first, so when both fields are empty only its error shows.
                if (TextUtils.equals("", username)) {
                    layout_user.setError(getResources().getString(R.string.login_error_empty_username));
                    layout_user.setEnabled(true);
                    return;
                } else if (TextUtils.equals("", pwd)) {
                    layout_pwd.setError(getResources().getString(R.string.login_error_empty_pwd));
                    layout_pwd.setEnabled(true);
                    return;
                }

                if (getActivity() instanceof PMTabActivity) {
                    PMTabActivity pmTabActivity = (PMTabActivity) getActivity();
                    nothingConnected = pmTabActivity.isNothingConnected();
                }
                if (nothingConnected) {
                    Toast.makeText(getActivity(), R.string.login_error_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                // init() and login run in that order on one worker thread, so the repository is
                // set up before the SDK login call starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginRepository.init();
                        DongSDKProxy.login(username, pwd);
                    }
                }).start();
                // Shown right after the thread starts; only onAuth or onError restore the button
                // through hideloading.
                showLoading();

                break;

        }
    }

    private void showLoading() {
        // Each visibility change is made only when needed, so repeated calls leave the same state.
        if (loadview.getVisibility() == View.GONE) {
            loadview.setVisibility(View.VISIBLE);
        }
        if (btn_login.getVisibility() == View.VISIBLE) {
            btn_login.setVisibility(View.GONE);
        }
    }

    private void hideloading() {
        if (loadview.getVisibility() == View.VISIBLE) {
            loadview.setVisibility(View.GONE);
        }
        if (btn_login.getVisibility() == View.GONE) {
            btn_login.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loginRepository.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        loginRepository.unregister();
    }

    @Override
    public void onAuth(InfoUser user) {
        DoorLog.v(TAG, "onAuth " + user.toString());
        hideloading();
        // Stored before the device list is requested, because DeviceListFragment reads
        // mUserInfo.userName when it redraws.
        DongConfiguration.mUserInfo = user;
        PreferenceUtils.putString(getActivity(), DoorConst.USER_NAME, username);
        PreferenceUtils.putString(getActivity(), DoorConst.USER_PWD, pwd);
        DongSDKProxy.requestSetPushInfo(1);
        // The request result is only logged; the login goes ahead whatever it returns.
        int iResult = DongSDKProxy.requestGetDeviceListFromPlatform();
        DoorLog.d(TAG, "requestGetDeviceListFromPlatform()="+iResult);
        DaoManager.getInstance().setUserName(user.userName);
        Intent toList = new Intent(getActivity(), TabActivity.class);
        startActivity(toList);
        if (getActivity() instanceof PMTabActivity) {
            PMTabActivity pmTabActivity = (PMTabActivity) getActivity();
            pmTabActivity.enterIn();
        }
        // Finishing the login host after starting TabActivity takes the login screen out of the
        // back stack.
        getActivity().finish();
    }

    @Override
    public void onError(int nErrNo) {
        hideloading();
        DoorLog.i(TAG, "onUserError........nErrNo:" + nErrNo);
        // Reinitialized for every error code before any toast, including codes that match none of
        // the cases below and show nothing.
        DongSDK.reInitDongSDK();
        switch (nErrNo) {
            case DoorConst.WRONG_USERNAME_ONE:
            case DoorConst.WRONG_USERNAME_TWO:
                Toast.makeText(getActivity(), R.string.login_error_username_not_exist, Toast.LENGTH_SHORT).show();
                break;
            case DoorConst.WRONG_PWD_ONE:
            case DoorConst.WRONG_PWD_TWO:
                Toast.makeText(getActivity(), R.string.login_error_wrong_pwd, Toast.LENGTH_SHORT).show();
                break;
            case DoorConst.LOGIN_PLATFORM_FAILED:
                Toast.makeText(getActivity(), R.string.login_error_login_failed, Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
