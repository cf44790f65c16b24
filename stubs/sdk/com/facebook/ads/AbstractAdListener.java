package com.facebook.ads;

/**
 * Stand-in for Facebook's ad listener (the Audience Network SDK is not served here): the events an
 * interstitial reports, each ignored unless overridden.
 */
public abstract class AbstractAdListener {

    /**
     * Lacks the real onAdLoaded.
     */
    public void onInterstitialDismissed(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }
}
