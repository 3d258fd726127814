package cn.com.bradevik.cloudintercom.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>类名: StringUtils</p>
 * <p>说明: 字符串工具类</p>
 */
public class StringUtils {
    /**
     * A terminal code is a run of at least 13 digits (see AddressUtils).
     */
    private static final Pattern TERM_CODE = Pattern.compile("\\d{13,}");

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 从门口机消息中取终端编码
     *
     * @param msg the station's message
     * @return the first run of 13 or more digits in msg, or null if there is none
     */
    public static String getTermCodeByMsg(String msg) {
        if (isEmpty(msg)) {
            return null;
        }
        Matcher matcher = TERM_CODE.matcher(msg);
        return matcher.find() ? matcher.group() : null;
    }
}
