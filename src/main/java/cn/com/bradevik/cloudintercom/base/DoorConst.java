package cn.com.bradevik.cloudintercom.base;

import android.os.Environment;

import java.io.File;

/**
 * <p>类名: DoorConst</p>
 * <p>说明: 配置</p>
 */
public class DoorConst {
    //用户名密码配置相关
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "user_pwd";
    public static final String LOCALE = "locale";
    public static final String LOCALE_ZH = "zh";
    public static final String FREE_SOUND = "free_sound";
    public static final String RING_URI = "ring_uri";
    public static final String RING_NAME = "ring_name";
    /**
     * Preference keys grouped together. USER_NAME and USER_PWD are not in this group.
     */
    public static final String[] sp_keys = new String[] {
            FREE_SOUND, LOCALE, RING_NAME, RING_URI};
    public static final String RECORD_DIR = "Viewer";
    private static final String IMAGE_DIR = "image";
    /**
     * Computed once when the class loads. It ends with a separator, giving external
     * storage/Viewer/image/, so a relative file name can be appended directly.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + File.separator + RECORD_DIR + File.separator + IMAGE_DIR + File.separator;


    /**
     * 请核对网络，然后重新输入
     */
    public static final int LOGIN_PLATFORM_FAILED = 20007;

    /**
     * The username you entered is incorrect. Try again
     */
    public static final int WRONG_USERNAME_ONE = 20002;
    /**
     * The password you entered is incorrect. Try again
     */
    public static final int WRONG_PWD_ONE = 20003;
    /**
     * The username you entered is incorrect. Try again
     */
    public static final int WRONG_USERNAME_TWO = 40002;
    /**
     * The password you entered is incorrect. Try again
     */
    public static final int WRONG_PWD_TWO = 40003;
}
