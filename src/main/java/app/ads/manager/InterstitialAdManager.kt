package app.ads.manager

import com.applovin.mediation.ads.MaxInterstitialAd
import com.zalsafen.ad.AdsInit
import ad.repository.BaseAdManager
import ads.cache.CacheSize
import app.util2.Logger2 as Print
import app.revenue.ad.paid.event.util.handleAppLovinRevenue

private const val TAG = "MaxInterstitialAdManager"

internal class InterstitialAdManager(adUnitId: String) : BaseAdManager<MaxInterstitialAd>(
    adUnitId, CacheSize(
        AdsInit.getInstance().adCacheSizeConfig.interstitialSizePair.first,
        AdsInit.getInstance().adCacheSizeConfig.interstitialSizePair.second
    )
) {

    var loading: Boolean = false

    override fun checkLoadAds() {
        //Whether the network is available.
        val isConnected = false

        //How many ads need to be loaded.
        val needLoadCount = adCache.getAvailableSlots(false)

        Print.d(
            TAG,
            "InterstitialAd checkLoadAds isConnected=$isConnected loadingAdCount=$needLoadCount"
        )

        //To load or not
        if (loading || needLoadCount <= 0) {
            Print.warn(
                TAG,
                "InterstitialAd checkLoadAds don't need load $loading loadingCount=$needLoadCount"
            )
            return
        }

        //Load now.
        loading = true

        //Get current Activity.
        val topActivity = AdsInit.getInstance().appDataProvider.getActivity()
        Print.d(
            TAG,
            "InterstitialAd loadAd start isConnected=$isConnected topActivity=$topActivity"
        )
        if (topActivity == null) {
            //Null Activity
            pendingCallbacks.forEach {
                it(false)
            }
            loading = false
            pendingCallbacks.clear()
        } else {
            MaxInterstitialAd(adUnitId, topActivity).apply {
                //Listen for revenue.
                this.setRevenueListener {
                    handleAppLovinRevenue("interstitial", it)
                }
                //Listen to the ad loading listener.
                this.setListener(InterstitialAdListener(this@InterstitialAdManager, this, false))

                //Send the load request.
                this.loadAd()
            }
        }
    }

    //Load ad directly, follows the manager's own parameters.
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        Print.d(TAG, "InterstitialAd directLoadAd isLoading=$loading")

        //Number of ads to be loaded.
        val needLoadCount = adCache.getAvailableSlots(false)

        //Decide if a load is needed.
        if (loading) {
            //Dynamically add listeners.
            if (callback != null) pendingCallbacks.add(callback)

        } else {
            //Dynamically add listeners.
            if (needLoadCount > 0) {
                callback?.let { pendingCallbacks.add(it) }

                //Send the load request.
                checkLoadAds()
            } else {
                //No need to load.
                callback?.invoke(true)
            }
        }
    }

    override fun pollAd(triggerRefill: Boolean): MaxInterstitialAd? {
        return super.pollAd(triggerRefill) as MaxInterstitialAd?
    }
}
