/*
 * Maps the language string stored by LocaleHelper into one of three groups (English, simplified
 * Chinese, traditional Chinese), returned either as an integer index or as a short code.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.util.Log;

public class LangUtils {

    public static int getSystemLanguage(Context ctx) {
        String current_app_lang = LocaleHelper.getLanguage(ctx);
        int lang = 0;
        // Any unlisted value falls to default, so the "en" fallback from LocaleHelper gives 0,
        // "zh_CN" gives 2 and "zh_TW" gives 1.
        switch (current_app_lang) {
            case "en_EN":
                lang = 0;
                break;
            case "zh_CN":
            case "CN":
                lang = 2;
                break;
            case "zh_HK":
            case "HK":
            case "zh":
            case "zh_TW":
                lang = 1;
                break;
            default:
                lang = 0;
                break;
        }

        return lang;
    }

    public static String getCurrentLanguage(Context ctx) {
        String current_app_lang =LocaleHelper.getLanguage(ctx);
        Log.d("LangUtils", "getCurrentLanguage: "+current_app_lang);
        String lang = "";
        // Same grouping as getSystemLanguage: index 0 pairs with "en", 2 with "cn" and 1 with
        // "zh".
        switch (current_app_lang) {
            case "en_EN":
                lang = "en";
                break;
            case "zh_CN":
            case "CN":
                lang = "cn";
                break;
            case "zh_HK":
            case "HK":
            case "zh":
            case "zh_TW":
                lang = "zh";
                break;
            default:
                lang = "en";
                break;
        }
        return lang;
    }
}
