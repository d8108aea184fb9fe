/*
 * Stand-in for Google Mobile Ads' AdView (banner): loadAd shows a placeholder of the ad size with
 * "Ad" and the ad unit id and reports onAdLoaded later on the main looper; once the loaded view is
 * attached to a window it reports onAdImpression and the paid event. A blank ad unit id fails the
 * load with onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import stub.support.PlaceholderAds;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean loaded;
    private boolean impressionRecorded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        PlaceholderAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAds.isBlank(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(PlaceholderAds.googleInvalidAdUnitError());
                }
                return;
            }
            removeAllViews();
            LayoutParams params = new LayoutParams(PlaceholderAds.dp(getContext(), adSize.widthDp),
                    PlaceholderAds.dp(getContext(), adSize.heightDp), Gravity.CENTER);
            addView(PlaceholderAds.newLabel(getContext(), adUnitId), params);
            loaded = true;
            impressionRecorded = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            recordImpressionOnScreen();
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        paidEventListener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpressionOnScreen();
    }

    private void recordImpressionOnScreen() {
        if (destroyed || !loaded || impressionRecorded || !isAttachedToWindow()) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(PlaceholderAds.googlePaidValue());
        }
    }
}
