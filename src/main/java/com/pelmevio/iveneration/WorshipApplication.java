package com.pelmevio.iveneration;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.Tracker;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Locale;

/**
 * The application: decides phone or tablet layout once, and sets up the libraries the first
 * screen uses (preferences, Fresco, the Facebook SDK).
 */
public class WorshipApplication extends Application {

    public static boolean IS_TABLET = false;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        IS_TABLET = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        new Prefs.Builder().setContext(this).build();
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /** Resources in the language chosen in the app (LocaleHelper), whatever the context's. */
    public static Resources getLocaleResources(Context context) {
        String[] tag = LocaleHelper.getLanguage(context).split("_");
        Locale locale = tag.length > 1 ? new Locale(tag[0], tag[1]) : new Locale(tag[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
