/*
 * Stand-in: AdRequest under its short name, with its builder c_2.a.
 */
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    public static class a extends AdRequest.Builder {
        public c_2 a() {
            return new c_2();
        }
    }
}
