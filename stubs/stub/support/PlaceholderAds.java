/*
 * Shared support for the ad stand-ins in stubs/ (AppLovin MAX and Google Mobile Ads). Neither SDK
 * has a class like it: it builds the plain placeholder that a stand-in ad shows (the text "Ad" and
 * the ad unit id on a solid background), shows a full-screen placeholder as a Dialog, posts the
 * SDK callbacks on the main looper, and makes the value objects that the SDKs hand to listeners.
 */
package stub.support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;

public final class PlaceholderAds {

    /** Solid background of every placeholder ad. */
    public static final int BACKGROUND_COLOR = 0xFFDDE3EA;
    public static final int TEXT_COLOR = 0xFF202124;

    /** MaxErrorCode.INVALID_AD_UNIT_ID: the ad unit id is missing or malformed. */
    public static final int MAX_INVALID_AD_UNIT_ID = -5603;
    /** MaxErrorCode.FULLSCREEN_AD_NOT_READY: show was asked before a load succeeded. */
    public static final int MAX_FULLSCREEN_AD_NOT_READY = -24;
    /** MaxErrorCode.AD_DISPLAY_FAILED: the ad could not be put on screen. */
    public static final int MAX_AD_DISPLAY_FAILED = -4205;

    /** AdRequest.ERROR_CODE_INVALID_REQUEST of Google Mobile Ads. */
    public static final int GOOGLE_INVALID_REQUEST = 1;
    public static final String GOOGLE_ERROR_DOMAIN = "com.google.android.gms.ads";

    private PlaceholderAds() {
    }

    public static boolean isBlank(String adUnitId) {
        return adUnitId == null || adUnitId.trim().isEmpty();
    }

    /** Runs the callback later on the main looper, as the SDKs report their results. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static String labelText(String adUnitId) {
        return "Ad\n" + adUnitId;
    }

    /** The visible placeholder: "Ad" and the ad unit id, centred on a solid background. */
    public static TextView newLabel(Context context, String adUnitId) {
        TextView label = new TextView(context);
        label.setText(labelText(adUnitId));
        label.setGravity(Gravity.CENTER);
        label.setTextColor(TEXT_COLOR);
        label.setBackgroundColor(BACKGROUND_COLOR);
        int padding = dp(context, 8);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The application whose activities are followed, and its resumed one. */
    private static Application trackedApp;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    /**
     * Follows the resumed activity of the activity's application, as the SDKs do to put a
     * full-screen ad over the app's current screen when the ad's own activity has gone.
     */
    public static void track(Activity activity) {
        if (activity == null || activity.getApplication() == trackedApp) {
            return;
        }
        trackedApp = activity.getApplication();
        resumed = new WeakReference<>(activity);
        trackedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    private static boolean canHost(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Shows a full-screen placeholder for the ad unit over the activity, or over the resumed one
     * when the activity is gone. onDismissed runs when the dialog is dismissed (back key or
     * dismiss()). Returns false, showing nothing, when no activity can host it.
     */
    public static boolean showFullScreen(Activity activity, String adUnitId, Runnable onDismissed) {
        if (!canHost(activity)) {
            activity = resumed.get();
        }
        if (!canHost(activity)) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(newLabel(activity, adUnitId), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
        return true;
    }

    /** A MAX ad as the SDK reports it for a placeholder load: served by AppLovin, no revenue. */
    public static MaxAd maxAd(final String adUnitId, final String formatLabel) {
        return new MaxAd() {
            @Override
            public double getRevenue() {
                return 0.0;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public String toString() {
                return "MaxAd{adUnitId=" + adUnitId + ", format=" + formatLabel + ", network=AppLovin}";
            }
        };
    }

    public static MaxError maxError(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    /** The load error Google Mobile Ads reports for a missing ad unit id. */
    public static LoadAdError googleInvalidAdUnitError() {
        return new LoadAdError(GOOGLE_INVALID_REQUEST, "Invalid ad unit ID.", GOOGLE_ERROR_DOMAIN);
    }

    /** A placeholder impression is worth nothing: 0 USD, precision unknown (0). */
    public static AdValue googlePaidValue() {
        return new AdValue(0, "USD", 0L);
    }
}
