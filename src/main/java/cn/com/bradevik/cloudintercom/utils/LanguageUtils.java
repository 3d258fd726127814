/*
 * Maps the locale saved in preferences to one of the supported locales, and translates between
 * those locales, their name resource ids and their positions in the language name list. getLocale
 * resolves the stored string and falls back to English. The index and name methods build on it,
 * and setCurrentLanguageByIndex writes the chosen locale's string back for later calls.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.content.Context;
import android.util.SparseArray;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {
    private static final String TAG = LanguageUtils.class.getSimpleName();

    /**
     * SparseArray orders entries by key, which can differ from the insertion order that
     * sLangNameIds keeps. Indexes are positions in sLangNameIds, the order of the name list.
     */
    private static SparseArray<Locale> sSupportLocales = new SparseArray<>();
    private static List<Integer> sLangNameIds = new ArrayList<>();
    /**
     * Result of getLocale when the saved value matches no supported locale.
     */
    private static Locale sDefaultLocale ;

    static {
        addLanguage(R.string.lang_name_en, Locale.ENGLISH);
        addLanguage(R.string.lang_name_zh_cn, Locale.SIMPLIFIED_CHINESE);
        sDefaultLocale = Locale.ENGLISH;
    }

    private static void addLanguage(int resId, Locale locale) {
        // Both collections are filled together, so every name id in the list has a Locale under
        // the same key.
        sLangNameIds.add(resId);
        sSupportLocales.put(resId, locale);
    }

    public static Locale getLocale(Context context) {
        Locale locale = null;
        String localeString = PreferenceUtils.getString(context, DoorConst.LOCALE);
        Locale savedLocal;

        try {
            savedLocal = new Locale(localeString);
        } catch (Exception e) {
            // If construction throws, as new Locale does for null, the device default is matched
            // instead.
            savedLocal = Locale.getDefault();
        }

        Locale l;
        for (int i = 0; i < sSupportLocales.size(); i++) {
            l = sSupportLocales.valueAt(i);
            // The single-argument constructor lowercases its whole input, so a saved "zh_CN"
            // becomes "zh_cn", which the case-insensitive compare matches to SIMPLIFIED_CHINESE.
            // An exact match ends the loop, while the first display-language match is kept only as
            // a fallback.
            if (l.toString().equalsIgnoreCase(savedLocal.toString())) {//exactly match
                locale = l;
                break;
            } else if (locale == null && l.getDisplayLanguage().equalsIgnoreCase(savedLocal.getDisplayLanguage())) {//weak match
                locale = l;
            }
        }

        if (locale == null) {
            locale = sDefaultLocale;
        }

        DoorLog.d(TAG, "localeString:" + localeString + ", Locale:" + locale);
        return locale;
    }

    public static String getCurrentLanguageName(Context context) {
        int index = getCurrentLanguageIndex(context);
        return context.getResources().getString(sLangNameIds.get(index));
    }

    public static boolean setCurrentLanguageByIndex(Context context, int index) {
        Locale oldLocal = getLocale(context);
        Locale curLocal = sSupportLocales.get(sLangNameIds.get(index));
        PreferenceUtils.putString(context, DoorConst.LOCALE, curLocal.toString());
        // Reference comparison is enough because getLocale returns one of the stored Locale
        // objects; true means the language changed.
        return oldLocal != curLocal;
    }

    public static int getCurrentLanguageIndex(Context context) {
        Locale locale = getLocale(context);
        // indexOfValue finds getLocale's result among the stored objects, and its key is then
        // located in sLangNameIds, so SIMPLIFIED_CHINESE yields position 1.
        return sLangNameIds.indexOf(sSupportLocales.keyAt(sSupportLocales.indexOfValue(locale)));
    }

    public static List<String> getAvailableLanguageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (int resId : sLangNameIds) {
            names.add(context.getResources().getString(resId));
        }
        return names;
    }

    /**
     * @param resId 语言名称资源id
     * @return 对应Locale的toString()，未知时为默认Locale
     */
    public static String getLocaleByResId(int resId) {
        // Unknown ids return the default's string, "en".
        return sSupportLocales.get(resId, sDefaultLocale).toString();
    }
}
