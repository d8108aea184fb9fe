/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAd: load hands a placeholder rewarded interstitial ad to the load callback's
 * onAdLoaded later on the main looper; a blank ad unit id fails the load with onAdFailedToLoad.
 * The app never shows this ad, so the stand-in has no show: its paid impression never comes.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnPaidEventListener;

import stub.support.PlaceholderAds;

public final class RewardedInterstitialAd {

    private final String adUnitId;

    private RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedInterstitialAdLoadCallback callback) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.isBlank(adUnitId)) {
                callback.onAdFailedToLoad(PlaceholderAds.googleInvalidAdUnitError());
            } else {
                callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            }
        });
    }

    /** Paid events come with an impression, which only a show makes; nothing shows this ad. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    @Override
    public String toString() {
        return "RewardedInterstitialAd{adUnitId=" + adUnitId + "}";
    }
}
