package cn.com.bradevik.cloudintercom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>类名: PreferenceUtils</p>
 * <p>说明: SharedPreferences 工具类，整个应用共用一个配置文件</p>
 */
public class PreferenceUtils {
    private static final String SP_NAME = "cloud_intercom_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or null when the key is unset
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Written with commit, so the value is on disk before a restart or exit that may follow.
     */
    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * @return the stored flag, or false when the key is unset
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
