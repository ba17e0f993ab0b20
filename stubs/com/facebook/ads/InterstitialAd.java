/*
 * Stand-in for the second ad service's interstitial ad, which is not rebuilt here. Load a() never
 * brings an ad, so the loaded check b() answers false and show c() has nothing to show.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
