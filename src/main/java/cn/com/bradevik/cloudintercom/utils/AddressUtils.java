/*
 * Validates numeric terminal codes of at least 13 characters and turns them into display names.
 * The first digit picks a format string from a string-array resource. Characters 1 to 12 are cut
 * into five fixed-width integer segments that fill that format.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.content.Context;

public class AddressUtils {
    private static final int TERMINAL_CODE_LEN_MIN = 13;
    /**
     * 检查编码是否有效
     *
     * @param termCode 编码
     * @return true|false
     */
    public static boolean checkCodeInvalid(String termCode) {
        // Returns true when the code is unusable: null, shorter than 13 characters, or rejected by
        // RexUtils.isNumeric.
        return (termCode == null || termCode.length() < TERMINAL_CODE_LEN_MIN || !RexUtils.isNumeric(termCode));
    }

    /**
     * 获取显示地址名称
     * @param context 实例
     * @param termCode 终端编码
     * @param res 资源id
     * @return null 表示编码不识别
     */
    public static String getDisplayName(Context context, String termCode, int res) {
        String str = null;
        if (!checkCodeInvalid(termCode)) {
            int iType = Integer.parseInt(termCode.substring(0, 1));
            String[] formats = context.getResources().getStringArray(res);
            // The type digit is a 1-based index into the array, so type 0 or a digit past the
            // array's end leaves the result null.
            if (iType >= 1 && iType <= formats.length) {
                String format = formats[iType - 1];
                str = getDisplayNameByFormat(termCode, format);
            }
        }
        return str;
    }

    public static String getDisplayNameByFormat(String termCode, String format) {
        String displayName = null;
        Integer[] data = analyseTermCode(termCode);
        if (data != null) {
            displayName = String.format(format, (Object[]) data);
        }
        return displayName;
    }

    /**
     * 解析地址编码，非法长度无效编码返回{@code null}
     *
     * @param termCode 终端地址编码，长度{@link #TERMINAL_CODE_LEN_MIN}
     * @return 地址编码段的整型数组，最长5个
     */
    private static Integer[] analyseTermCode(String termCode) {
        Integer[] segments = null;
        if (!checkCodeInvalid(termCode)) {
            // For "1010203040506" the segments are zone 1, building 2, unit 3, room 405 and ext 6;
            // any characters after index 12 are ignored.
            int zone = Integer.parseInt(termCode.substring(1, 3));//区号
            int building = Integer.parseInt(termCode.substring(3, 5));//栋号
            int unit = Integer.parseInt(termCode.substring(5, 7));//单元号
            int room = Integer.parseInt(termCode.substring(7, 11));//房号
            int ext = Integer.parseInt(termCode.substring(11, 13));//分机号
            segments = new Integer[]{zone, building, unit, room, ext};
        }
        return segments;
    }
}
