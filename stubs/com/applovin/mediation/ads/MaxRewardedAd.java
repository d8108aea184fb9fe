/*
 * Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit id (getInstance). loadAd
 * reports onAdLoaded (or onAdLoadFailed for a blank ad unit id) later on the main looper; showAd
 * shows a full-screen placeholder dialog with "Ad" and the ad unit id (over the resumed activity
 * when its own is gone) and reports onAdDisplayed, onRewardedVideoStarted and the paid impression;
 * dismissing the dialog reports onRewardedVideoCompleted, onUserRewarded and onAdHidden. Each load
 * can be shown once.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import stub.support.PlaceholderAds;

public class MaxRewardedAd {

    private static final String FORMAT = "REWARDED";
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /** The loaded ad, until it is shown. */
    private MaxAd readyAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad for the ad unit id, made on first use; later calls move it to the given activity. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        synchronized (INSTANCES) {
            MaxRewardedAd rewardedAd = INSTANCES.get(adUnitId);
            if (rewardedAd == null) {
                rewardedAd = new MaxRewardedAd(adUnitId);
                INSTANCES.put(adUnitId, rewardedAd);
            }
            rewardedAd.activity = new WeakReference<>(activity);
            PlaceholderAds.track(activity);
            return rewardedAd;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        PlaceholderAds.post(() -> {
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
        boolean shown = PlaceholderAds.showFullScreen(activity.get(), adUnitId, () -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward() {
                    @Override
                    public String toString() {
                        return "MaxReward{adUnitId=" + adUnitId + "}";
                    }
                });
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
                listener.onRewardedVideoStarted(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
