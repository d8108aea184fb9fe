/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: show, impression, dismiss and
 * show-failure events of a full-screen ad; each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
