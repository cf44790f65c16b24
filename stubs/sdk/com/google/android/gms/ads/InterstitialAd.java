package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's interstitial ad (the ads SDK is not served here). There is no ad server,
 * so no ad ever loads: isLoaded() stays false and show() has nothing to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Google's loadAd takes an AdRequest.
     */
    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
