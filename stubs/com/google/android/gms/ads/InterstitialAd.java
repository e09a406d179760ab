/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad, which no registry here serves. No ad
 * ever loads, so isLoaded() is false and there is never anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad network here: nothing loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
