package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's interstitial ad (the Audience Network SDK is not served here). There is
 * no ad server, so no ad ever loads: isAdLoaded() stays false and show() has nothing to show.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Dropped: no event ever arrives.
     */
    public void setAdListener(AbstractAdListener adListener) {
    }
}
