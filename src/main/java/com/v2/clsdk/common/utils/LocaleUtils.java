package com.v2.clsdk.common.utils;

import java.util.Locale;

/**
 * The locale the SDK sends to the service; the domestic service always gets zh_CN.
 */
public class LocaleUtils {
    private static boolean sIsDomestic = true;

    public static void setIsDomestic(boolean isDomestic) {
        sIsDomestic = isDomestic;
    }

    public static String getLocale() {
        return getLocale(false);
    }

    /** With lowerCase, "zh_cn" instead of "zh_CN". */
    public static String getLocale(boolean lowerCase) {
        String locale = sIsDomestic ? "zh_CN" : Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        return lowerCase ? locale.toLowerCase(Locale.US) : locale;
    }
}
