/*
 * Public static language code strings, with the default set to the HK code.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;

public class LanguageLocaleUtil {
    public static String Language_HK = "HK";
    public static String Language_EN = "en";
    public static String Language_CN = "CN";
    /**
     * Copies the value of Language_HK at class init, so reassigning Language_HK later leaves this
     * unchanged.
     */
    public static String Language_DEFAULT = Language_HK;

    public static void localeLanguage(Context ctx, String locale) {
    }
}
