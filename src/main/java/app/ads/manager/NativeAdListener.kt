/*
 * Handles the load result of a native ad request for NativeAdManager. On a load that delivers a
 * view, it hides the headline, secondary text, icon and image when the config for the ad's network
 * has widgetCanClick false. It then adds the view to the manager's cache and answers pending
 * callbacks with true. A failure answers them with false and reports the error through AdsInit's
 * adCallback. Both paths end in manager.onLoadFinished(resetOnFail).
 */
package app.ads.manager

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.config.FullNativeAdClickConfigManager
import ads.cache.CachedAd
import app.util2.Logger2 as Print
import android.view.View

private const val TAG = "MaxNativeAdManager"

internal class NativeAdListener(
    private val manager: NativeAdManager,
    private val cacheOnLoad: Boolean,
    private val resetOnFail: Boolean
) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        super.onNativeAdLoaded(nativeAdView, ad)

        // A null view is neither cached nor reported to pending callbacks; only onLoadFinished
        // runs for it.
        if (nativeAdView != null) {
            (ad?.networkName ?: "").let {
                val config = FullNativeAdClickConfigManager.getInstance().getConfig(it)

                Print.d("ConfigAdManager", "networkName=$it config=$config")

                if (!config.widgetCanClick) {
                    // Each lookup uses a safe call, so a layout without one of these ids skips
                    // that view instead of failing.
                    nativeAdView.findViewById<TextView?>(R.id.ad_headline)?.visibility = View.GONE
                    nativeAdView.findViewById<TextView?>(R.id.ad_secondary)?.visibility = View.GONE
                    nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)?.visibility = View.GONE
                    nativeAdView.findViewById<FrameLayout?>(R.id.ad_image)?.visibility = View.GONE
                }
            }


            //Cache for later use.
            manager.adCache.addAd(
                CachedAd(nativeAdView),
                cacheOnLoad
            )

            Print.d(
                TAG,
                "NativeAd ${manager.adLabel} onNativeLoad ad=$ad cache=${manager.describeCache()} nativeAdView=$nativeAdView"
                        + " adRevenue=${ad?.revenue}"
            )

            //Notify later listeners
            manager.pendingCallbacks.forEach {
                it(true)
            }

        }

        // This runs after the callbacks, whether or not a view arrived.
        manager.onLoadFinished(resetOnFail)
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Print.d(
            TAG,
            "NativeAd ${manager.adLabel} onAdFailedToLoad adError=$error"
        )

        //Notify later listeners
        manager.pendingCallbacks.forEach {
            it(false)
        }

        //End of Load preload operation, resetOnFail determines whether to reset the Load state.
        manager.onLoadFinished(resetOnFail)

        // The report is sent after onLoadFinished. A null error gives a null errorMsg and the
        // errorCode text "null".
        AdsInit.getInstance().adCallback?.reportFailure(
            event = "detail_ad_native_fail",
            errorMsg = error?.message,
            accumulateTag = AdsInit.getInstance().appDataProvider.getActivityName(),
            errorCode = error?.code.toString()
        )


    }

    override fun onNativeAdClicked(ad: MaxAd?) {
        super.onNativeAdClicked(ad)
        Print.d(TAG, "NativeAd ${manager.adLabel} onNativeAdClicked ad=$ad")
    }
}
