/*
 * Stand-in for Google Mobile Ads' AdLoader (native ads): loadAd hands a placeholder native ad
 * (headline "Ad", body the ad unit id, call-to-action "Ad", solid-colour icon and image, served by
 * AdMob) to the forNativeAd listener later on the main looper; a blank ad unit id fails the load
 * with the ad listener's onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.nativead.NativeAd;

import stub.support.PlaceholderAds;

public final class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.isBlank(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(PlaceholderAds.googleInvalidAdUnitError());
                }
                return;
            }
            if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(new PlaceholderNativeAd(adUnitId));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new IllegalArgumentException("context cannot be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The native ad a placeholder load delivers. */
    private static final class PlaceholderNativeAd extends NativeAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo = new ResponseInfo(AdMobAdapter.class.getName());

        PlaceholderNativeAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getHeadline() {
            return "Ad";
        }

        @Override
        public String getBody() {
            return adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Ad";
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public Image getIcon() {
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(PlaceholderAds.BACKGROUND_COLOR);
                }
            };
        }

        @Override
        public MediaContent getMediaContent() {
            return () -> new ColorDrawable(PlaceholderAds.BACKGROUND_COLOR);
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        @Override
        public String toString() {
            return "NativeAd{adUnitId=" + adUnitId + "}";
        }
    }
}
