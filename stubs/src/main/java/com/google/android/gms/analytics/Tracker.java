// Stand-in for Google Analytics v4's Tracker (play-services-analytics is not served whole; analytics is an
// outside service): hits are written to the log instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "screen=" + screenName + " hit=" + hit);
    }
}
