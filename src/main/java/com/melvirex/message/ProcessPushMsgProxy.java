/*
 * Turns a pushed device message into an incoming-call screen. The message's device id is matched
 * against the SDK's cached device list, and the match is stored in the shared
 * DongConfiguration.mDeviceInfo for the talk screen to use. The talk activity is then opened in
 * call mode. If the screen is off, it is first woken and the keyguard is disabled. A helper can
 * also post a call notification that opens the same screen.
 */
package com.melvirex.message;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.activity.DeviceTalkActivity;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.dongsdk.PushMsgBean;

import java.util.ArrayList;

public class ProcessPushMsgProxy {

    private static final String TAG = "ProcessPushMsgProxy";
    /**
     * Fixed id for the call notification, so each new one replaces the one before rather than
     * stacking.
     */
    private static final int NOTI_MSGID = 257;

    /***
     * @param dongMessage 消息体
     */
    @SuppressLint("Wakelock")
    public static void processPushMsg(Context context, PushMsgBean dongMessage) {

        DoorLog.i(TAG, "pushMessageReceiver PushMsgBean:" + dongMessage);

        // A null device id or an empty cached list leads to no action at all.
        String deviceId = dongMessage.getDeviceId();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (deviceId != null) {
            ArrayList<DeviceInfo> dlist = DongSDKProxy.requestGetDeviceListFromCache();
            if (dlist.size() != 0) {
                for (DeviceInfo deviceInfo : dlist) {
                    // The numeric id is compared as text, so a deviceId of "1234" matches
                    // dwDeviceID 1234. The loop does not stop at a match, so each matching entry
                    // overwrites the cache and launches again.
                    if (TextUtils.equals(deviceId, String.valueOf(deviceInfo.dwDeviceID))) {
                        // update data to cache
                        DongConfiguration.mDeviceInfo = deviceInfo;
                        // 文档例子 判断是否是发起呼叫
                        if (dongMessage.getMessage().contains("C0")) {
                            // 拉起呼叫界面
                            Intent calling = DeviceTalkActivity.createIntent(context, DeviceTalkActivity.TYPE_CALL);
                            context.startActivity(calling);
                        } else if (powerManager != null) {
                            // With the screen on, NEW_TASK plus CLEAR_TASK makes the call screen
                            // the root of a fresh task and drops what that task held before.
                            if (powerManager.isScreenOn()) {
                                // 拉起呼叫界面
                                Intent mainIntent = DeviceTalkActivity.createIntent(context, DeviceTalkActivity.TYPE_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(mainIntent);
                            } else {
                                DoorLog.i(TAG, "the sreen is off");
                                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
                                // taken, instead of only keeping an already-lit screen on.
                                // SCREEN_BRIGHT sets full brightness, and the acquire carries a
                                // 10000 ms timeout.
                                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                                // 点亮屏幕
                                wl.acquire(10000L);
                                wl.release();
                                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
                                // 解锁
                                kl.reenableKeyguard();
                                // disableKeyguard hides the keyguard while this lock object is
                                // held, so the activity started below shows in front of it.
                                kl.disableKeyguard();
                                // 拉起呼叫界面
                                Intent intent = DeviceTalkActivity.createIntent(context, DeviceTalkActivity.TYPE_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                // EXCLUDE_FROM_RECENTS keeps this call screen, opened from a
                                // locked device, out of the recent-apps list.
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title is the given device name and the body is the calling text resource. DEFAULT_ALL
     * adds the default sound, vibration and lights, and auto-cancel clears the notification once
     * it is tapped.
     */
    private static void generateNotification(String devicename, Context context) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(devicename);
        builder.setContentText(context.getResources().getString(R.string.calling_notification_msg));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.logo);
        // Request code 258 with flags 0 reuses any matching PendingIntent, so the tap opens the
        // talk screen in call mode.
        PendingIntent intent = PendingIntent.getActivity(context, 258, DeviceTalkActivity.createIntent(context, DeviceTalkActivity.TYPE_CALL), 0);
        builder.setContentIntent(intent);

        Notification notification = builder.build();
        notificationManager.notify(NOTI_MSGID, notification);
    }

    public static void processPushMsg(Context context, String msg) {

    }

    public static void processPushMsg(Context context, String title, String content) {

    }
}
