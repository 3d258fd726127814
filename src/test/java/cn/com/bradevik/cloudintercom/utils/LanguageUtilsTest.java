/*
 * Checks the order LanguageUtils.getLocale follows by changing the JVM default locale and the
 * saved DoorConst.LOCALE preference. The default is restored in finally so later tests see the
 * original locale.
 */
package cn.com.bradevik.cloudintercom.utils;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.base.DoorConst;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class LanguageUtilsTest extends AppHost {

    /** Rule: the app's locale is the saved one, else the phone's if supported, else English. */
    @Test
    public void localeFromPreferenceThenPhoneThenEnglish() {
        Locale phone = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            // A Traditional Chinese phone locale gives Simplified Chinese, and a French one gives
            // English.
            assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtils.getLocale(app));
            Locale.setDefault(Locale.FRANCE);
            assertEquals(Locale.ENGLISH, LanguageUtils.getLocale(app));
            // A saved value takes precedence over the French phone locale.
            PreferenceUtils.putString(app, DoorConst.LOCALE, "zh_CN");
            assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtils.getLocale(app));
            assertEquals("简体中文", LanguageUtils.getCurrentLanguageName(app));
            PreferenceUtils.putString(app, DoorConst.LOCALE, "en");
            assertEquals(Locale.ENGLISH, LanguageUtils.getLocale(app));
            // An unsupported saved value such as "fr" gives English.
            PreferenceUtils.putString(app, DoorConst.LOCALE, "fr");
            assertEquals(Locale.ENGLISH, LanguageUtils.getLocale(app));
        } finally {
            Locale.setDefault(phone);
        }
    }
}
