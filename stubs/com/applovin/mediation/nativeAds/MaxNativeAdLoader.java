/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: loadAd fills the given native ad view with a
 * placeholder ad and reports onNativeAdLoaded, then the paid impression, later on the main looper;
 * a blank ad unit id fails the load with onNativeAdLoadFailed.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import stub.support.PlaceholderAds;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.isBlank(adUnitId)) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, PlaceholderAds.maxError(
                            PlaceholderAds.MAX_INVALID_AD_UNIT_ID, "Invalid ad unit id: " + adUnitId));
                }
                return;
            }
            nativeAdView.render(adUnitId);
            MaxAd ad = PlaceholderAds.maxAd(adUnitId, "NATIVE");
            if (listener != null) {
                listener.onNativeAdLoaded(nativeAdView, ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
