package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

/**
 * Stand-in for Appnext's interstitial ad (the Appnext SDK is not served here). There is no ad
 * server, so no ad ever loads: isAdLoaded() stays false and showAd() has nothing to show.
 */
public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    /**
     * Dropped; the real SDK calls it.
     */
    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
    }
}
