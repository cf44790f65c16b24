package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's ad-error callback (the Appnext SDK is not served here).
 */
public interface OnAdError {
    void adError(String error);
}
