/*
 * Receives the load events of one interstitial ad created by InterstitialAdManager and reports the
 * result to the manager. A load hands the ad to the manager's cache; a failure also reports the
 * error through AdsInit's adCallback. Both answer every pending callback, then set loading to
 * false and clear pendingCallbacks, so the next loadAdDirect can start a new request. The display,
 * hide and click events only log.
 */
package app.ads.manager

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.zalsafen.ad.AdsInit
import ads.cache.CachedAd
import app.util2.Logger2 as Print
import app.ads.max.manager.listener.AdListenerAdapter

private const val TAG = "MaxInterstitialAdManager"

internal class InterstitialAdListener(
    private val manager: InterstitialAdManager,
    private val interstitialAd: MaxInterstitialAd,
    private val isCacheable: Boolean
) : AdListenerAdapter() {

    /**
     * Unlike the banner listener there is no first-load guard, so every load event notifies and
     * resets the manager.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        //Cache this ad
        manager.adCache.addAd(
            CachedAd(interstitialAd),
            isCacheable
        )

        Print.d(
            TAG,
            "InterstitialAd onAdLoaded ad=$ad isReady=${interstitialAd.isReady} cache=${manager.describeCache()}"
                    + " adRevenue=${ad?.revenue}"

        )

        //Dynamically trigger the listening method
        manager.pendingCallbacks.forEach {
            it(true)
        }

        //Set the current state.
        manager.loading = false

        //Reset all listeners.
        manager.pendingCallbacks.clear()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Print.d(TAG, "InterstitialAd onAdLoadFailed adUnitId=$adUnitId error=$error")

        //Dynamically trigger the listening method
        manager.pendingCallbacks.forEach {
            it(false)
        }

        //Set the current state.
        manager.loading = false

        //Reset all listeners.
        manager.pendingCallbacks.clear()


        // The report is sent after the manager state is reset. A null error gives a null errorMsg
        // and the errorCode text "null".
        AdsInit.getInstance().adCallback?.reportFailure(
            event = "detail_ad_interstitial_ad_fail",
            errorMsg = error?.message,
            accumulateTag = AdsInit.getInstance().appDataProvider.getActivityName(),
            errorCode = error?.code.toString()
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
