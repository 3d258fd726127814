/*
 * Checks how AddressUtils.getDisplayName turns a terminal code into a display name, using the app
 * context and the string array R.array.m001_val_arr04.
 */
package cn.com.bradevik.cloudintercom.utils;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AddressUtilsTest extends AppHost {

    /** Rule behind the call screen's room name: each terminal type's format, the code's fields, bad codes. */
    @Test
    public void roomNamesFromTerminalCodes() {
        // After the leading type digit, the code splits into fixed-width fields. For example,
        // 010203040512 gives zone 01, building 02, unit 03, room 0405 and extension 12, which the
        // type 9 fallback prints as-is.
        assertEquals("Zone 1 Building 2 Unit 3 Room 405", name("1010203040512"));
        assertEquals("Zone 1 Building 2 Unit 3 Room 405 Ext. 12", name("2010203040512"));
        assertEquals("Zone 1 Building 2 Unit 1 Door Station 1", name("3010201000001"));
        assertEquals("Zone 2 Building 1 Door Station 1", name("4020100000001"));
        assertEquals("Zone 1 Gate Station 2", name("5010000000002"));
        assertEquals("Zone 1 Management Center 2", name("6010000000002"));
        assertEquals("Terminal 01-02-03-0405-12", name("9010203040512"));
        // Digits past the thirteenth are ignored.
        assertEquals("Zone 1 Building 2 Unit 3 Room 405", name("101020304051299"));
        // A type digit of 0, a 12-digit code, a letter, a sign, an empty string and null each give
        // null.
        assertNull(name("0010203040512"));
        assertNull(name("101020304051"));
        assertNull(name("10102030405a2"));
        assertNull(name("+010203040512"));
        assertNull(name(""));
        assertNull(name(null));
    }

    private String name(String termCode) {
        return AddressUtils.getDisplayName(app, termCode, R.array.m001_val_arr04);
    }
}
