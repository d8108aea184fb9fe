/*
 * Receives load events for one banner or MREC view created by BannerAdManager, and turns that
 * view's first load result into manager state. A success hands the view to the manager's cache,
 * answers every pending callback with true, calls finishLoad and then the optional loadCallback. A
 * failure answers pending callbacks with false, calls finishLoad and reports the error through
 * AdsInit's adCallback. The remaining events only log.
 */
package app.ads.manager

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.zalsafen.ad.AdsInit
import ads.cache.CachedAd
import app.util2.Logger2 as Print
import app.ads.max.manager.listener.AdViewListenerAdapter

private const val TAG = "MaxBannerAdManager"

internal class BannerAdListener(
    private val manager: BannerAdManager,
    private val adView: MaxAdView,
    private val isCacheable: Boolean,
    private val resetOnFail: Boolean,
    private val loadCallback: ((Boolean) -> Unit)? = null
) : AdViewListenerAdapter() {

    /**
     * Only the first onAdLoaded or onAdLoadFailed for this view changes manager state. Later
     * events, such as those from auto refresh, only log and are not reported as failures.
     */
    private var firstLoad = true

    override fun onAdLoaded(ad: MaxAd?) {
        val debugMessage =
            "BannerAd ${manager.format} ${manager.label} onAdLoaded ad=$ad adView=${adView.hashCode()} firstLoadResult=$firstLoad" +
            "  adRevenue=${ad?.revenue}"
        Print.d(TAG, debugMessage)


        //Stop auto refresh while the view is not attached to a window.
        if (!adView.isAttachedToWindow) adView.stopAutoRefresh()

        if (firstLoad) {
            firstLoad = false

            //Cache the loaded ad.
            manager.adCache.addAd(CachedAd(adView), isCacheable)

            //Dynamically notify
            manager.pendingCallbacks.forEach {
                it(true)
            }

            // Callbacks are answered before finishLoad, because with resetOnFail set, finishLoad
            // clears pendingCallbacks.
            manager.finishLoad(resetOnFail)

            loadCallback?.invoke(true)
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Print.d(
            TAG,
            "BannerAd ${manager.format} ${manager.label} onAdLoadFailed adUnitId=$adUnitId error=$error adView=${adView.hashCode()} firstLoadResult=$firstLoad"
        )

        if (!firstLoad) return
        firstLoad = false

        //Dynamically notify
        manager.pendingCallbacks.forEach {
            it(false)
        }

        manager.finishLoad(resetOnFail)

        // A null error gives a null errorMsg and the errorCode text "null", since
        // error?.code.toString() turns null into that string.
        AdsInit.getInstance().adCallback?.reportFailure(
            event = "detail_ad_banner_ad_fail",
            errorMsg = error?.message,
            accumulateTag = AdsInit.getInstance().appDataProvider.getActivityName(),
            errorCode = error?.code.toString()
        )
    }

    override fun onAdClicked(ad: MaxAd?) {
        Print.d(TAG, "BannerAd ${manager.format} onAdClicked ad=$ad")
    }

    override fun onAdHidden(ad: MaxAd?) {
        Print.d(TAG, "BannerAd ${manager.format} onAdHidden ad=$ad")
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        Print.d(TAG, "BannerAd ${manager.format} onAdCollapsed ad=$ad")
    }

    override fun onAdExpanded(ad: MaxAd?) {
        Print.d(TAG, "BannerAd ${manager.format} onAdExpanded ad=$ad")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Print.d(TAG, "BannerAd ${manager.format} onAdDisplayFailed ad=$ad")
    }

    override fun onAdDisplayed(ad: MaxAd?) {}
}
