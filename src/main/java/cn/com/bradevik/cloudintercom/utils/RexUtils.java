package cn.com.bradevik.cloudintercom.utils;

import java.util.regex.Pattern;

/**
 * <p>类名: RexUtils</p>
 * <p>说明: 正则校验工具类</p>
 */
public class RexUtils {
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("1[0-9]{10}");

    /**
     * @return true when str is non-empty and holds only the digits 0-9
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * @return true for an 11-digit number starting with 1
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE_NUMBER.matcher(str).matches();
    }
}
