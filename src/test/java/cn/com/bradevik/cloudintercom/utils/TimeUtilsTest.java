/*
 * Checks TimeUtils formatting in the JVM's local time zone. local() builds each instant in that
 * same zone, so the expectations hold whatever the zone is.
 */
package cn.com.bradevik.cloudintercom.utils;

import cn.com.bradevik.cloudintercom.AppHost;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class TimeUtilsTest extends AppHost {

    /** Rule: snapshot days are local dates as yyyyMMdd, across day, month and year ends. */
    @Test
    public void localDateFromMillsIsLocalYyyyMMdd() {
        long march5 = local(2018, Calendar.MARCH, 5, 14, 7, 9);
        // The day is packed as year*10000 + month*100 + day, so 5 March 2018 gives 20180305.
        assertEquals(20180305, TimeUtils.localDateFromMills(march5));
        assertEquals("2018-03-05 14:07:09", TimeUtils.getTime(march5));
        assertEquals("2018-03-05", TimeUtils.getTime(march5, TimeUtils.DATE_NO_TIME));
        long march1 = local(2018, Calendar.MARCH, 1, 0, 0, 0);
        assertEquals(20180301, TimeUtils.localDateFromMills(march1));
        // One millisecond before midnight falls on the previous day: 28 February in 2018, which is
        // not a leap year, and 31 December across the year end.
        assertEquals(20180228, TimeUtils.localDateFromMills(march1 - 1));
        assertEquals(20171231, TimeUtils.localDateFromMills(local(2018, Calendar.JANUARY, 1, 0, 0, 0) - 1));
    }

    private static long local(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's milliseconds and other fields, so the instant is exact
        // to the second. Calendar months count from zero, hence the Calendar.MARCH constants.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
