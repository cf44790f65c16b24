package com.facebook.ads;

/**
 * Stand-in for Facebook's ad error (the Audience Network SDK is not served here).
 */
public class AdError {
}
