package com.mylib;

import android.content.Context;

/**
 * Stand-in for the custom-ad library (it is not served here). There is no ad server, so there is
 * never an ad to show: showCustomAd reports it closed at once and the caller goes on.
 */
public class AdShow {

    public AdShow(Context context) {
    }

    public void showCustomAd(String packageName, AdListener adListener) {
        adListener.onClosed();
    }
}
