/*
 * Stand-in for Google Mobile Ads' banner AdView: a plain view that serves no ad and logs each call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd");
    }

    public void resume() {
        Log.i("AdView", "resume");
    }

    public void pause() {
        Log.i("AdView", "pause");
    }

    public void destroy() {
        Log.i("AdView", "destroy");
    }
}
