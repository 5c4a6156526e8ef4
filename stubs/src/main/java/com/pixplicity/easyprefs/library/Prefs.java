// Stand-in for EasyPrefs' Prefs (not served by Maven Central): static typed access to the app's default
// SharedPreferences, set up once by Prefs.Builder in the Application.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {
    private static SharedPreferences prefs;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (prefs == null) throw new IllegalStateException("Prefs used before Prefs.Builder.build()");
        return prefs;
    }

    public static int getInt(String key, int defValue) { return get().getInt(key, defValue); }

    public static String getString(String key, String defValue) { return get().getString(key, defValue); }

    public static boolean getBoolean(String key, boolean defValue) { return get().getBoolean(key, defValue); }

    public static void putInt(String key, int value) { get().edit().putInt(key, value).apply(); }

    public static void putString(String key, String value) { get().edit().putString(key, value).apply(); }

    public static void putBoolean(String key, boolean value) { get().edit().putBoolean(key, value).apply(); }

    public static SharedPreferences.Editor edit() { return get().edit(); }

    public static final class Builder {
        private Context context;

        public Builder setContext(Context context) { this.context = context; return this; }

        /**
         * This stub always opens the default shared preferences, whereas EasyPrefs by default
         * opens a file named after the package unless told to use the default ones.
         */
        public void build() {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
}
