package com.facebook.ads;

/**
 * Stand-in for Facebook's banner sizes (the Audience Network SDK is not served here).
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
