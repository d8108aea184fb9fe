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
import app.cache.CachedAd
import app.log.Print
import app.util.hide

private const val TAG = "MaxNativeAdManager"

internal class NativeAdListener(
    private val manager: NativeAdManager,
    private val cacheOnLoad: Boolean,
    private val resetOnFail: Boolean
) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        super.onNativeAdLoaded(nativeAdView, ad)

        if (nativeAdView != null) {
            (ad?.networkName ?: "").let {
                val config = FullNativeAdClickConfigManager.getInstance().getConfig(it)

                Print.d("ConfigAdManager", "networkName=$it config=$config")

                if (!config.widgetCanClick) {
                    nativeAdView.findViewById<TextView?>(R.id.ad_headline)?.hide()
                    nativeAdView.findViewById<TextView?>(R.id.ad_secondary)?.hide()
                    nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)?.hide()
                    nativeAdView.findViewById<FrameLayout?>(R.id.ad_image)?.hide()
                }
            }


            //Cache for later use.
            manager.cache.add(
                CachedAd(nativeAdView),
                cacheOnLoad
            )

            Print.d(
                TAG,
                "NativeAd ${manager.adLabel} onNativeLoad ad=$ad cache=${manager.cacheSize()} nativeAdView=$nativeAdView"
                        + " adRevenue=${ad?.revenue}"
            )

            //Notify later listeners
            manager.loadListeners.forEach {
                it(true)
            }

        }

        manager.onLoadFinished(resetOnFail)
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Print.d(
            TAG,
            "NativeAd ${manager.adLabel} onAdFailedToLoad adError=$error"
        )

        //Notify later listeners
        manager.loadListeners.forEach {
            it(false)
        }

        //End of Load preload operation, resetOnFail determines whether to reset the Load state.
        manager.onLoadFinished(resetOnFail)

        AdsInit.getInstance().eventTracker?.track(
            event = "detail_ad_native_fail",
            value = error?.message,
            name = AdsInit.getInstance().host().trackingName(),
            number = error?.code.toString()
        )


    }

    override fun onNativeAdClicked(ad: MaxAd?) {
        super.onNativeAdClicked(ad)
        Print.d(TAG, "NativeAd ${manager.adLabel} onNativeAdClicked ad=$ad")
    }
}
