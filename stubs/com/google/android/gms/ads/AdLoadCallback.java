/*
 * Stand-in for Google Mobile Ads' AdLoadCallback: load result of a full-screen ad; each callback
 * does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
