package cn.com.bradevik.cloudintercom.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>类名: TimeUtils</p>
 * <p>说明: 时间工具类，按本地时区换算</p>
 */
public class TimeUtils {
    /**
     * Pattern for getTime(long, String): the date without the time of day.
     */
    public static final String DATE_NO_TIME = "yyyy-MM-dd";
    private static final String DATE_WITH_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒时间转为本地日期，例如 2018年3月5日 为 20180305
     *
     * @param mills milliseconds since the epoch
     * @return the local date as yyyyMMdd
     */
    public static int localDateFromMills(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return local date and time, e.g. "2018-03-05 14:07:09"
     */
    public static String getTime(long mills) {
        return getTime(mills, DATE_WITH_TIME);
    }

    /**
     * @param pattern a SimpleDateFormat pattern such as DATE_NO_TIME
     */
    public static String getTime(long mills, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(mills));
    }
}
