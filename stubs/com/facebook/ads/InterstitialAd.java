/*
 * Stand-in for the second ad service's interstitial ad, which is not rebuilt here. loadAd() never
 * brings an ad, so isAdLoaded() answers false and show() has nothing to show.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped here, so no callback ever fires; the real ad reports load, errors
     * and dismissal to it.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
