/*
 * Formats a float with one decimal place, or as "0" below 1: 12.34 gives "12.3" and 0.99 gives
 * "0".
 */
package cn.com.bradevik.cloudintercom.utils;

import java.text.DecimalFormat;

public class FloatUtils {

    /**
     * 把Float转为保留一位小数的字符串，小于1时返回"0"
     */
    public static String formatToString(float value) {
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        //保留一位小数，返回string
        return value < 1.0f ? "0" : decimalFormat.format(value);
    }
}
