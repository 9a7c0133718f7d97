package com.ralmerix.widget.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the one interstitial that every screen and listener shares, so that an ad loaded on one
 * screen can be shown on the next.
 */
public class AdManager {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Static, so every AdManager reads and writes this one instance for the life of the process.
     */
    private static InterstitialAd interstitial;

    /**
     * Creates the shared interstitial the first time a Context is handed in.
     */
    public AdManager(Context context) {
        if (interstitial == null) {
            // The application context, so the static field never holds on to an Activity.
            interstitial = new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId(AD_UNIT_ID);
        }
    }

    /**
     * Uses the interstitial an earlier AdManager(Context) created.
     */
    public AdManager() {
    }

    /**
     * Null until the first AdManager(Context) has run.
     */
    public InterstitialAd getAd() {
        return interstitial;
    }

    /**
     * Needs an AdManager(Context) created first; before that interstitial is null.
     */
    public void createAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
