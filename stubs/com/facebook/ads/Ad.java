/*
 * Stand-in for the second ad service's ad type, as its listener names it.
 */
package com.facebook.ads;

public interface Ad {
}
