package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's ad-closed callback (the Appnext SDK is not served here).
 */
public interface OnAdClosed {
    void onAdClosed();
}
