package com.facebook.ads;

/**
 * Stand-in for Facebook's ad type (the Audience Network SDK is not served here).
 */
public interface Ad {
}
