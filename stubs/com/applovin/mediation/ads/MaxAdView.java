/*
 * Stand-in for AppLovin MAX's MaxAdView (banner and MREC): loadAd shows a placeholder view with
 * "Ad" and the ad unit id and reports onAdLoaded, then the paid impression, later on the main
 * looper; a blank ad unit id fails the load with onAdLoadFailed. The placeholder never refreshes.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import stub.support.PlaceholderAds;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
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
            removeAllViews();
            addView(PlaceholderAds.newLabel(getContext(), adUnitId), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            MaxAd ad = PlaceholderAds.maxAd(adUnitId, String.valueOf(adFormat));
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** The placeholder does not refresh, so there is no refresh to stop. */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        removeAllViews();
    }
}
