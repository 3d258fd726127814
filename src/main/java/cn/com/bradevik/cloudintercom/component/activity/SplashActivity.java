/*
 * Splash screen that applies the saved language, starts Dong SDK push and, after a three-second
 * pause, checks runtime permissions before deciding where to go. With no saved password it opens
 * the login screen (PMTabActivity). With a password and a network it calls the SDK login, and the
 * outcome comes back through the ILogin callbacks: onAuth opens TabActivity and onError returns to
 * the login screen. The login repository is registered in onResume and unregistered in onPause.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.base.EntryApplication;
import cn.com.bradevik.cloudintercom.presenter.iview.ILogin;
import cn.com.bradevik.cloudintercom.presenter.repository.LoginRepository;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.LanguageUtils;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDK;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

import io.reactivex.functions.Consumer;

import java.util.Locale;

public class SplashActivity extends BaseActivity implements ILogin {
    private static final String TAG = "SplashActivity";

    @BindView(R.id.activity_splash_image)
    ImageView iv_splash;
    /**
     * Time in milliseconds, used both for the splash pause and for the wait before exiting when
     * there is no network.
     */
    private static final int sShowTime = 3000;
    private String username;
    private String pwd;

    /**
     * Delay for the next scheduled doNext: 3000 ms on the first resume and 0 afterwards, so coming
     * back from the settings screen checks the permissions again at once.
     */
    private int mDelayTime;
    private LoginRepository loginRepository;
    /**
     * Non-null only while the permission dialog is showing; onResume schedules nothing then.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DoorLog.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);
        ButterKnife.bind(this);
        updateConfig();
        DongSDK.initializePush(this, 1);
        loginRepository = new LoginRepository(this);
        username = PreferenceUtils.getString(this, DoorConst.USER_NAME, "");
        pwd = PreferenceUtils.getString(this, DoorConst.USER_PWD, "");
        mDelayTime = sShowTime;
        mAlertDialog = null;
    }

    @Override
    protected void onResume() {
        DoorLog.v(TAG, "onResume");
        super.onResume();

        loginRepository.register();
        if (mAlertDialog == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doNext();
                }
            }, mDelayTime);
            // Set only after posting, so the first post still waits the full splash time.
            mDelayTime = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginRepository.unregister();
    }

    @Override
    public void onAuth(InfoUser user) {
        DoorLog.v(TAG, "onAuth user=" + user);
        // The user is kept in a static SDK configuration field for use after this activity has
        // finished.
        DongConfiguration.mUserInfo = user;
        DongSDKProxy.requestSetPushInfo(1);
        int result = DongSDKProxy.requestGetDeviceListFromPlatform();
        DoorLog.d(TAG, "requestGetDeviceListFromPlatform()=" + result);
        DaoManager.getInstance().setUserName(user.userName);
        Intent toList = new Intent(this, TabActivity.class);
        startActivity(toList);
        enterIn();
        finish();
    }

    @Override
    public void onError(int errCode) {
        DoorLog.i(TAG, "onUserError........nErrNo:" + errCode);
        // The SDK is initialised again after a refused login before moving on.
        DongSDK.reInitDongSDK();
        // A refused saved login goes on to the login screen, where the user can sign in again.
        showToast(R.string.login_error_login_failed);
        startActivity(new Intent(this, PMTabActivity.class));
        enterIn();
        finish();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void updateConfig() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言
        Locale local = LanguageUtils.getLocale(this);
        config.setLocale(local);
        // Applies the locale to this Resources object, so string lookups made afterwards use the
        // chosen language.
        resources.updateConfiguration(config, dm);
    }

    private void doNext() {
        Consumer<Boolean> booleanConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                DoorLog.v(TAG, "doNext accept=" + aBoolean);
                if (aBoolean) {
                    // A missing or empty saved password skips the SDK login entirely.
                    if (pwd == null || pwd.isEmpty()) {
                        Intent toLogin = new Intent(SplashActivity.this, PMTabActivity.class);
                        startActivity(toLogin);
                        enterIn();
                        finish();
                    } else {
                        if (getNetType() == NET_TYPE_NONE) {
                            showToast(R.string.network_disconnectable);
                            // With no network the toast is shown and the whole app exits after the
                            // splash time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EntryApplication.exit();
                                }
                            }, sShowTime);
                        } else {
                            DoorLog.v(TAG, "DongSDKProxy.login");
                            // The repository is prepared before the login call so that it can
                            // receive the onAuth or onError result.
                            loginRepository.init();
                            int result;
                            result = DongSDKProxy.login(username, pwd);
                            // A non-zero return value is only logged here; nothing else is started
                            // from this branch.
                            if (result != 0) {
                                DoorLog.w(TAG, "DongSDKProxy.login return " + result);
                            }
                        }
                    }
                } else {
                    DoorLog.d(TAG, "No Permissions");
                    // The dialog cannot be cancelled, so the user must choose a button; both
                    // buttons clear mAlertDialog, which lets the next onResume schedule doNext
                    // again with no delay.
                    mAlertDialog = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle(R.string.no_permission_title)
                            .setMessage(R.string.no_permission_msg)
                            .setPositiveButton(R.string.btn_go_setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goToAppSetting(0);
                                    mAlertDialog = null;
                                }
                            }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    mAlertDialog = null;
                                    // Ends the process directly rather than only closing this
                                    // screen.
                                    Runtime.getRuntime().exit(0);
                                }
                            }).setCancelable(false)
                            .show();
                }
            }
        };
        // The consumer takes the login path on true and shows the no-permission dialog on false.
        checkPermissionsConsumer(booleanConsumer, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
