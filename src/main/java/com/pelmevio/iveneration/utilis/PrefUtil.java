/*
 * Reads and writes single typed values in the app's default SharedPreferences, the same store
 * LocaleHelper uses. The getters return the caller's default when a key is absent. When the
 * preferences object is null, the string getter returns null and the others return the default.
 * Setters write with commit and return its success flag. Removal uses apply and returns nothing.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefUtil {

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException, so
     * read each key with the getter that matches its setter.
     */
    public static String getStringPreference(Context context, String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs == null) {
            return null;
        }
        return prefs.getString(key, defaultValue);
    }

    public static boolean setStringPreference(Context context, String key, String par) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key is refused, returning false without writing.
        if (mPrefs == null || TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, par);
        // commit blocks until the write finishes and returns whether it succeeded.
        return editor.commit();
    }

    public static float getFloatPreference(Context context, String key, float defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs == null) {
            return defaultValue;
        } else {
            return prefs.getFloat(key, defaultValue);
        }
    }

    public static boolean setFloatPreference(Context context, String key, float par) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putFloat(key, par);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs == null) {
            return defaultValue;
        } else {
            return prefs.getLong(key, defaultValue);
        }
    }

    public static boolean setLongPreference(Context context, String key, long par) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putLong(key, par);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * Ints and longs are stored as distinct types, so a value saved with setLongPreference cannot
     * be read through this getter.
     */
    public static int getIntegerPreference(Context context, String str, int def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs == null) {
            return def;
        } else {
            return prefs.getInt(str, def);
        }
    }

    public static boolean setIntegerPreference(Context context, String str, int par) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(str, par);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static boolean getBooleanPreference(Context context, String str, boolean def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs == null) {
            return def;
        } else {
            return prefs.getBoolean(str, def);
        }
    }

    public static boolean setBooleanPreference(Context context, String key, boolean par) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(key, par);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static void removeSharedPreferences(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe = sp.edit();
        spe.remove(key);

        // apply writes in the background and gives no result, unlike the commit used by the
        // setters.
        spe.apply();
    }
}
