/*
 * Keeps the app's chosen language string in default shared preferences and applies it to a
 * Context. onAttach and setLocale take a string such as "zh_CN" and store it. They then build a
 * Locale from its underscore-separated parts and set it as the JVM default and on the resource
 * configuration. When nothing is stored, a fallback is picked by matching the device default
 * against three supported locales. On API 24+ a new configured Context is returned, so callers
 * need the returned Context.
 */
package com.pelmevio.iveneration.utilis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleHelper {

    private static final String TAG = "LocaleHelper";
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    /**
     * Supported locales in priority order; index 0, simplified Chinese, is the fallback when the
     * device language matches none of them.
     */
    private static ArrayList<Locale> locateList=new ArrayList<Locale>(){
        {
            add(Locale.SIMPLIFIED_CHINESE);
            add(Locale.TRADITIONAL_CHINESE);
            add(Locale.ENGLISH);
        }
    };
    private static Locale getDefaultLang(){
        boolean isLangExisted=false;
        int langPos=0;
        Locale locale = Locale.getDefault();
        // First pass needs an exact match on language and country, so zh_TW picks traditional
        // Chinese.
        for(int i=0;i<locateList.size()&&!isLangExisted;i++){
            if(locateList.get(i).equals(locale)){
                isLangExisted=true;
                langPos=i;
            }
        }
        // Second pass matches on language only: zh_HK takes the first "zh" entry, simplified
        // Chinese, and en_US maps to English.
        if(!isLangExisted){
            for(int i=0;i<locateList.size()&&!isLangExisted;i++){
                if(locateList.get(i).getLanguage().equals(locale.getLanguage())){
                    isLangExisted=true;
                    langPos=i;
                }
            }
        }
        // With no match langPos stays 0, so a device set to fr_FR falls back to simplified
        // Chinese.
        locale = locateList.get(langPos);
        return locale;
    }

    public static Context onAttach(Context context) {
        // The locale's toString, such as zh_CN or en, is used as the stored default and is the
        // same format the update methods parse.
        String lang = getPersistedData(context, getDefaultLang().toString());
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    /**
     * Returns the stored string, or the computed fallback when nothing has been stored yet, not
     * the Locale currently applied to resources.
     */
    public static String getLanguage(Context context) {
        return getPersistedData(context, getDefaultLang().toString());
    }

    public static Context setLocale(Context context, String language) {
        // Storing first means later onAttach and getLanguage calls return this language.
        persist(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);

    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Log.d(TAG, "updateResources to: "+language);
        // "zh_CN" splits into language and country, and a three-part string also yields a variant;
        // a single part such as "en" keeps the one-argument Locale.
        String[] langs = language.split("_");
        Locale locale = new Locale(language);
        if (langs.length == 2) {
            locale = new Locale(langs[0], langs[1]);
        } else if (langs.length == 3) {
            locale = new Locale(langs[0], langs[1], langs[2]);
        }
        Log.d(TAG, "updateResources to locale: "+locale.toLanguageTag());
        // Also changes the process-wide default, so Locale.getDefault and default-locale
        // formatting elsewhere follow the app language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // Resources in the new language come from this new Context, which the caller must use in
        // place of the original.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Log.d(TAG, "updateResourcesLegacy to: "+language);
        // Parses the string the same way as updateResources.
        String[] langs = language.split("_");
        Locale locale = new Locale(language);
        if (langs.length == 2) {
            locale = new Locale(langs[0], langs[1]);
        } else if (langs.length == 3) {
            locale = new Locale(langs[0], langs[1], langs[2]);
        }
        Log.d(TAG, "updateResourcesLegacy to locale: "+locale.toString());
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Before API 24 the locale is applied by updating the existing Resources in place, which
        // is why the same Context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
