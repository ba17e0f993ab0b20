/*
 * Stand-in for the second ad service's error type, as its listener names it.
 */
package com.facebook.ads;

public class AdError {
}
