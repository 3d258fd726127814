/*
 * Thin wrappers over android.util.Log that send every message under the single tag "DoorEntry" and
 * prefix the caller's tag: d("DaoManager", "x") logs "DaoManager----->x" at debug level.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.util.Log;

public class DoorLog {
    private static final String TAG = "DoorEntry";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "----->" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + "----->" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + "----->" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "----->" + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + "----->" + msg);
    }
}
