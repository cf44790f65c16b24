package com.quavedex.HdVideoPlayer.Constants;

import com.quavedex.HdVideoPlayer.MyApplication;

/**
 * Values shared by the screens: the application that holds the ads, and the ad switches.
 */
public class Constants {

    /**
     * Set by MyApplication.onCreate, so it is null until the application has started.
     */
    public static MyApplication myApp;

    /**
     * 0 sends a tapped video through Home1Activity.adShow_skip, any other value through adShow.
     */
    public static int adManager = 0;

    /**
     * Set by the ad rotation when HDPlayer is to show the Facebook or Appnext interstitial.
     */
    public static boolean isFb = false;

    /**
     * Picks that interstitial: true the Facebook one, false the Appnext one.
     */
    public static boolean fbFlag = false;
}
