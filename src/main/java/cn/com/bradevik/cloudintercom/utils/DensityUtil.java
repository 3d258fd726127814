package cn.com.bradevik.cloudintercom.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>类名: DensityUtil</p>
 * <p>说明: 屏幕尺寸工具类</p>
 */
public class DensityUtil {

    /**
     * 获取屏幕宽高
     *
     * @return {screen width, screen height} in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
