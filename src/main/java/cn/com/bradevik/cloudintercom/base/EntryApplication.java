/*
 * Runs once per launch to set up process-wide services. It keeps a static reference to the
 * Application, starts DongSDK and logs its result code with the milliseconds it took, then
 * initializes DaoManager's database. getApplication returns null until this onCreate has run.
 */
package cn.com.bradevik.cloudintercom.base;

import android.app.Application;

import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.ddclient.dongsdk.DongSDK;

/**
 * <p>类名: EntryApplication</p>
 * <p>说明: app 入口</p>
 */
public class EntryApplication extends Application {
    private static final String TAG = "EntryApplication";
    private static Application sApp;

    @Override
    public void onCreate() {
        super.onCreate();

        sApp = this;
        long time = System.currentTimeMillis();
        DoorLog.i(TAG, "initDongSDK");
        int result = DongSDK.initDongSDK(this);
        DoorLog.i(TAG, "initDongSDK " + result + ", time:" + (System.currentTimeMillis() - time) + "ms");

        // 初始化数据库
        DaoManager.getInstance().init(this, false).setDebug(false);
    }

    public static Application getApplication() {
        return sApp;
    }

    public static void exit() {
        exit(0);
    }

    public static void exit(int status) {
        // Ends the whole process with the given status, so no further lifecycle callbacks run.
        System.exit(status);
    }
}
