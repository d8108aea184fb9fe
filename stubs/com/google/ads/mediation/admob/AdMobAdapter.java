/*
 * Stand-in for Google Mobile Ads' AdMobAdapter, the adapter named in a ResponseInfo when AdMob
 * itself served the ad (the stand-in native ads report it). The app only uses its class name.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
