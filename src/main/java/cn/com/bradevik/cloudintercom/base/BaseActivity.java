/*
 * Gives every screen the same lifecycle setup. On creation each activity is added to PageManager,
 * registered with the shared event bus and given its own connectivity broadcast receiver, and it
 * loads the saved user name and the current network type. The receiver then reports changes
 * through onNetChangeEvent, which keeps mNetType current for getNetType and isNothingConnected.
 * onDestroy undoes the page, bus and receiver registrations made in onCreate, so subclasses
 * overriding either must call super. The remaining methods help with toasts, transitions, tinting,
 * runtime permissions and opening the app's system settings page.
 */
package cn.com.bradevik.cloudintercom.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.data.eventbus.EventBus;
import cn.com.bradevik.cloudintercom.data.eventbus.EventBusManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * <p>类名: BaseActivity</p>
 * <p>说明: 基类activity，作用为项目中所有activity的使用统一管理</p>
 */
public abstract class BaseActivity extends AppCompatActivity implements NetTypeEvent {
    private static final String TAG = "BaseActivity";

    protected EventBus mEventBus;
    protected String mUserName;
    private NetBroadReceiver mNetBroadReceiver;
    /**
     * Starts from the value read once in onCreate and is afterward overwritten only by
     * onNetChangeEvent.
     */
    protected
    @NetTypeEvent.NetType
    int mNetType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoorLog.v(this.getClass().getSimpleName(), "onCreate");

        //add activity
        PageManager.get().add(this);

        //eventbus
        mEventBus = EventBusManager.getInstance();
        // Balanced by the unregister in onDestroy, so the subscription stays active while the
        // activity is stopped in the background.
        mEventBus.register(this);

        // Register broadcast receiver
        mNetBroadReceiver = new NetBroadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each activity instance registers its own receiver, so with several pages open, every one
        // of them gets the connectivity broadcast.
        registerReceiver(mNetBroadReceiver, intentFilter);

        //获取登录时保存的用户名信息
        mUserName = PreferenceUtils.getString(this, DoorConst.USER_NAME);
        // 初始化网络类型，和获取一次网络类型
        mNetType = mNetBroadReceiver.getNetWorkState(this);
        // The initial type is read directly above, before the listener is attached, so that first
        // value never passes through onNetChangeEvent or its logging.
        mNetBroadReceiver.setNetEvent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        PageManager.get().remove(this);
        if (mNetBroadReceiver != null) {
            // Matches the registerReceiver in onCreate; a receiver left registered would leak the
            // destroyed activity.
            unregisterReceiver(mNetBroadReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到界面都重新设置网络监听
        mNetBroadReceiver.setNetEvent(this);
    }

    @Override
    public void onNetChangeEvent(@NetType int netType) {
        // Stored before the switch, so getNetType reflects the new value even when it matches none
        // of the three cases and nothing is logged.
        mNetType = netType;
        switch (netType) {
            case NetTypeEvent.NET_TYPE_NONE:
                DoorLog.i(TAG, "onNetChangeEvent -> NONE");
                break;
            case NetTypeEvent.NET_TYPE_MOBILE:
                DoorLog.i(TAG, "onNetChangeEvent -> MOBILE");
                break;
            case NetTypeEvent.NET_TYPE_WIFI:
                DoorLog.i(TAG, "onNetChangeEvent -> WIFI");
                break;
        }
    }

    public @NetType
    int getNetType() {
        return mNetType;
    }

    public boolean isNothingConnected() {
        // True only for NET_TYPE_NONE; mobile and wifi both count as connected.
        return mNetType == NET_TYPE_NONE;
    }


    public void enterIn() {
        // overridePendingTransition only takes effect right after startActivity or finish, so call
        // this immediately after one of them.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void enterOut() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 设置锁定界面的时候 也显示当前的activity的方法
     *
     * @param showWhenLocked
     */
    @Override
    public void setShowWhenLocked(boolean showWhenLocked) {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        if (showWhenLocked) {
            // OR sets only the show-when-locked bit and leaves the window's other flags as they
            // were.
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        } else {
            // AND with the complement clears just that bit and keeps every other flag.
            params.flags &= (~WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // The edited params only reach the window once they are passed back here.
        win.setAttributes(params);
    }

    /**
     * kick by other
     *
     * @param time
     */
    public void showToastLoginOtherPlace(String time) {
        // The resource text is a format pattern with time as its only argument, so it needs a
        // placeholder for it; a pattern with more placeholders than that throws.
        String message = String.format(getResources()
                .getString(R.string.account_on_login_other_place), time);
        showToast(message);
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public void showToast(@StringRes int message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(@StringRes int message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    /**
     * 生成染色drawable
     *
     * @param drawableId  资源ID
     * @param colorResId 染色
     */
    public Drawable generateTintedDrawable(@DrawableRes int drawableId, @ColorRes int colorResId) {
        // mutate gives this drawable its own state, so tinting it does not recolor other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, drawableId)).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, colorResId));
        return drawable;
    }

    /**
     * 用Consumer一步完成权限请求
     */
    public void checkPermissionsConsumer(Consumer<Boolean> booleanConsumer, String... permissions) {
        // A new RxPermissions is built on each call, and the consumer receives true only when
        // every listed permission is granted, otherwise false.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions).subscribe(booleanConsumer);
    }

    protected void goToAppSetting(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The return from the settings screen arrives in onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void showDialogNoPermissionGoToAppSetting(@StringRes int messageId, int requestCode) {
        showDialogNoPermissionGoToAppSetting(getResources().getString(messageId), requestCode);
    }

    protected void showDialogNoPermissionGoToAppSetting(String message, int requestCode) {
        // One listener serves both buttons, but only the positive one acts; cancel just closes the
        // dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        goToAppSetting(requestCode);
                        break;
                }
            }
        };
        // Not cancelable, so the back key and outside taps cannot dismiss it; the user has to pick
        // one of the two buttons.
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_go_setting, onClickListener)
                .setNegativeButton(R.string.btn_cancel, onClickListener)
                .setCancelable(false)
                .show();
    }
}
