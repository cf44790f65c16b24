package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener (the ads SDK is not served here): the events an interstitial
 * reports, each ignored unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
