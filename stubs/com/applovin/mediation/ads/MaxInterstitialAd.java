/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd: loadAd reports onAdLoaded (or onAdLoadFailed for
 * a blank ad unit id) later on the main looper; showAd shows a full-screen placeholder dialog with
 * "Ad" and the ad unit id over the activity (or, when it is gone, the resumed one) and reports
 * onAdDisplayed and the paid impression; dismissing the dialog reports onAdHidden. Each load can be
 * shown once.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import stub.support.PlaceholderAds;

public class MaxInterstitialAd {

    private static final String FORMAT = "INTERSTITIAL";

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /** The loaded ad, until it is shown. */
    private MaxAd readyAd;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        PlaceholderAds.track(activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        PlaceholderAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAds.isBlank(adUnitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, PlaceholderAds.maxError(
                            PlaceholderAds.MAX_INVALID_AD_UNIT_ID, "Invalid ad unit id: " + adUnitId));
                }
                return;
            }
            readyAd = PlaceholderAds.maxAd(adUnitId, FORMAT);
            if (listener != null) {
                listener.onAdLoaded(readyAd);
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd() {
        final MaxAd ad = readyAd;
        if (ad == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(PlaceholderAds.maxAd(adUnitId, FORMAT), PlaceholderAds.maxError(
                        PlaceholderAds.MAX_FULLSCREEN_AD_NOT_READY, "Attempting to show ad before it is ready"));
            }
            return;
        }
        readyAd = null;
        boolean shown = PlaceholderAds.showFullScreen(activity, adUnitId, () -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        if (!shown) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, PlaceholderAds.maxError(
                        PlaceholderAds.MAX_AD_DISPLAY_FAILED, "The activity cannot show the ad"));
            }
            return;
        }
        PlaceholderAds.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        readyAd = null;
        listener = null;
        revenueListener = null;
    }
}
