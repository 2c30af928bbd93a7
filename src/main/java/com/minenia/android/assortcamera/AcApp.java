/*
 * The application class: keeps the analytics trackers, one per TrackerName, made on first use.
 */
package com.minenia.android.assortcamera;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AcApp extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
