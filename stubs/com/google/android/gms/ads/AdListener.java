/*
 * Stand-in for the ad service's ad listener. The stand-in ads never load, so nothing calls it.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
