/*
 * Stand-in for the second ad service's interstitial listener. The stand-in ads never load, so
 * nothing calls it.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError adError);
}
