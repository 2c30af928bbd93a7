/*
 * Stand-in for Google Analytics' Tracker: sends nothing out; each hit is written to the log with
 * the screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", params.get("&t") + " " + mScreenName);
    }
}
