package app.ads.manager

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.zalsafen.ad.AdsInit
import app.cache.CachedAd
import app.log.Print
import app.ads.max.manager.listener.AdListenerAdapter

private const val TAG = "MaxInterstitialAdManager"

internal class InterstitialAdListener(
    private val manager: InterstitialAdManager,
    private val interstitialAd: MaxInterstitialAd,
    private val isCacheable: Boolean
) : AdListenerAdapter() {

    override fun onAdLoaded(ad: MaxAd?) {
        //Cache this ad
        manager.cache.add(
            CachedAd(interstitialAd),
            isCacheable
        )

        Print.d(
            TAG,
            "InterstitialAd onAdLoaded ad=$ad isReady=${interstitialAd.isReady} cache=${manager.cacheSize()}"
                    + " adRevenue=${ad?.revenue}"

        )

        //Dynamically trigger the listening method
        manager.loadListeners.forEach {
            it(true)
        }

        //Set the current state.
        manager.loading = false

        //Reset all listeners.
        manager.loadListeners.clear()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Print.d(TAG, "InterstitialAd onAdLoadFailed adUnitId=$adUnitId error=$error")

        //Dynamically trigger the listening method
        manager.loadListeners.forEach {
            it(false)
        }

        //Set the current state.
        manager.loading = false

        //Reset all listeners.
        manager.loadListeners.clear()


        AdsInit.getInstance().eventTracker?.track(
            event = "detail_ad_interstitial_ad_fail",
            value = error?.message,
            name = AdsInit.getInstance().host().trackingName(),
            number = error?.code.toString()
        )
    }

    override fun onAdHidden(ad: MaxAd?) {
        Print.d(
            TAG,
            "InterstitialAd onAdHidden ad=$ad isReady=${interstitialAd.isReady}"
        )
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Print.d(
            TAG,
            "InterstitialAd onAdDisplayed ad=$ad"
        )
    }

    override fun onAdClicked(ad: MaxAd?) {
        Print.d(
            TAG,
            "InterstitialAd onAdClicked ad=$ad"
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Print.d(
            TAG,
            "InterstitialAd onAdDisplayFailed ad=$ad error=$error"
        )
    }
}
