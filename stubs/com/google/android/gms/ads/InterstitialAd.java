/*
 * Stand-in for Google Mobile Ads' InterstitialAd: serves no ad; loadAd makes it loaded at once and
 * show reports it opened.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        mListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mListener.onAdOpened();
    }
}
