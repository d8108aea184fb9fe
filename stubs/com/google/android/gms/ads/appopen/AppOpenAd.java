/*
 * Stand-in for Google Mobile Ads' AppOpenAd: load hands a placeholder app-open ad to the load
 * callback later on the main looper (a blank ad unit id fails with onAdFailedToLoad); show puts a
 * full-screen placeholder dialog with "Ad" and the ad unit id over the activity and reports
 * onAdShowedFullScreenContent, onAdImpression and the paid event; dismissing the dialog reports
 * onAdDismissedFullScreenContent. An ad shows once; a second show fails to show.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

import stub.support.PlaceholderAds;

public final class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** FullScreenContentCallback.ERROR_CODE_AD_REUSED. */
    private static final int ERROR_AD_REUSED = 1;
    /** FullScreenContentCallback.ERROR_CODE_APP_NOT_FOREGROUND. */
    private static final int ERROR_APP_NOT_FOREGROUND = 3;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        PlaceholderAds.post(() -> {
            if (PlaceholderAds.isBlank(adUnitId)) {
                callback.onAdFailedToLoad(PlaceholderAds.googleInvalidAdUnitError());
            } else {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            failToShow(ERROR_AD_REUSED, "The ad has already been shown.");
            return;
        }
        boolean onScreen = PlaceholderAds.showFullScreen(activity, adUnitId, () -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        if (!onScreen) {
            failToShow(ERROR_APP_NOT_FOREGROUND, "The app is not in the foreground.");
            return;
        }
        shown = true;
        PlaceholderAds.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
            if (paidEventListener != null) {
                paidEventListener.onPaidEvent(PlaceholderAds.googlePaidValue());
            }
        });
    }

    private void failToShow(int code, String message) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                    new AdError(code, message, PlaceholderAds.GOOGLE_ERROR_DOMAIN));
        }
    }

    @Override
    public String toString() {
        return "AppOpenAd{adUnitId=" + adUnitId + "}";
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
