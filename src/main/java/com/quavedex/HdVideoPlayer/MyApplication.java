package com.quavedex.HdVideoPlayer;

import android.app.Application;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.quavedex.HdVideoPlayer.Constants.Constants;

/**
 * Holds the interstitial ads that the screens show, and the counter of the ad rotation.
 */
public class MyApplication extends Application {

    /**
     * All three ads are made and first loaded in onCreate, so they are never null once the
     * application has started.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public InterstitialAd fInterstitialAd;
    public Interstitial interstitial_Ad;
    public int adcounterGlobal = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the ads are built, so screens can reach this application through
        // Constants.myApp.
        Constants.myApp = this;

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        fInterstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitial_Ad = new Interstitial(this, "YOUR_PLACEMENT_ID");
        mInterstitialAd.loadAd();
        fInterstitialAd.loadAd();
        interstitial_Ad.loadAd();
    }

    public void loadGoogleAd() {
        mInterstitialAd.loadAd();
    }

    public void showGoogleAd() {
        mInterstitialAd.show();
    }

    /**
     * Loads the Facebook interstitial when Constants.fbFlag is set, else the Appnext one.
     */
    public void loadFacebookAd() {
        if (Constants.fbFlag) {
            fInterstitialAd.loadAd();
        } else {
            interstitial_Ad.loadAd();
        }
    }

    /**
     * Shows the Facebook interstitial when Constants.fbFlag is set, else the Appnext one.
     */
    public void showFacebookAd() {
        if (Constants.fbFlag) {
            fInterstitialAd.show();
        } else {
            interstitial_Ad.showAd();
        }
    }
}
