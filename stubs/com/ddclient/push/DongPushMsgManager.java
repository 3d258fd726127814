// Stand-in for the intercom vendor's SDK (com.ddclient.push.DongPushMsgManager): hands a push text
// to the app's com.melvirex.message.ProcessPushMsgProxy as the push service would.
package com.ddclient.push;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.dongsdk.PushMsgBean;

import java.lang.reflect.InvocationTargetException;

public class DongPushMsgManager {
    private static final String TAG = "DongPushStandIn";

    /**
     * msg is a station's name, its id and its message run together, as the app builds it; the
     * station is found among the cached ones (longest match) and the rest is the message.
     */
    public static void pushMessageChange(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        String deviceId = null;
        String message = msg;
        int matched = -1;
        for (DeviceInfo info : DongSDKProxy.requestGetDeviceListFromCache()) {
            String head = info.deviceName + info.dwDeviceID;
            if (msg.startsWith(head) && head.length() > matched) {
                matched = head.length();
                deviceId = String.valueOf(info.dwDeviceID);
                message = msg.substring(head.length());
            }
        }
        PushMsgBean bean = new PushMsgBean(deviceId, message);
        // A push service has no activity to start screens from.
        Context target = context instanceof Activity ? context : new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(intent);
            }
        };
        try {
            Class.forName("com.melvirex.message.ProcessPushMsgProxy")
                    .getMethod("processPushMsg", Context.class, PushMsgBean.class)
                    .invoke(null, target, bean);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no push receiver in the app: " + e);
        }
    }
}
