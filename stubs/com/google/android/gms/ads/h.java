/*
 * Stand-in: InterstitialAd under its short name, with a() overloads for the ad unit id, the
 * listener and the load. See InterstitialAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {

    public h(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(a_2 listener) {
        setAdListener(listener);
    }

    public void a(c_2 request) {
        loadAd(request);
    }
}
