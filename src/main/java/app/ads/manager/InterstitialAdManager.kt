package app.ads.manager

import com.applovin.mediation.ads.MaxInterstitialAd
import com.zalsafen.ad.AdsInit
import app.ads.AdManager
import app.cache.CacheSize
import app.log.Print
import app.util.trackInterstitialRevenue

private const val TAG = "MaxInterstitialAdManager"

internal class InterstitialAdManager(adUnitId: String) : AdManager<MaxInterstitialAd>(
    adUnitId, CacheSize(
        AdsInit.getInstance().adConfig().getInterstitialSizePair().first.toInt(),
        AdsInit.getInstance().adConfig().getInterstitialSizePair().second.toInt()
    )
) {

    var loading: Boolean = false

    override fun checkLoadAds() {
        //Whether the network is available.
        val isConnected = false

        //How many ads need to be loaded.
        val needLoadCount = cache.loadingCount(false)

        Print.d(
            TAG,
            "InterstitialAd checkLoadAds isConnected=$isConnected loadingAdCount=$needLoadCount"
        )

        //To load or not
        if (loading || needLoadCount <= 0) {
            Print.w(
                TAG,
                "InterstitialAd checkLoadAds don't need load $loading loadingCount=$needLoadCount"
            )
            return
        }

        //Load now.
        loading = true

        //Get current Activity.
        val topActivity = AdsInit.getInstance().host().topActivity()
        Print.d(
            TAG,
            "InterstitialAd loadAd start isConnected=$isConnected topActivity=$topActivity"
        )
        if (topActivity == null) {
            //Null Activity
            loadListeners.forEach {
                it(false)
            }
            loading = false
            loadListeners.clear()
        } else {
            MaxInterstitialAd(adUnitId, topActivity).apply {
                //Listen for revenue.
                this.setRevenueListener {
                    trackInterstitialRevenue("interstitial", it)
                }
                //Listen to the ad loading listener.
                this.setListener(InterstitialAdListener(this@InterstitialAdManager, this, false))

                //Send the load request.
                this.loadAd()
            }
        }
    }

    //Load ad directly, follows the manager's own parameters.
    override fun directLoadAd(callback: ((Boolean) -> Unit)?) {
        Print.d(TAG, "InterstitialAd directLoadAd isLoading=$loading")

        //Number of ads to be loaded.
        val needLoadCount = cache.loadingCount(false)

        //Decide if a load is needed.
        if (loading) {
            //Dynamically add listeners.
            if (callback != null) loadListeners.add(callback)

        } else {
            //Dynamically add listeners.
            if (needLoadCount > 0) {
                callback?.let { loadListeners.add(it) }

                //Send the load request.
                checkLoadAds()
            } else {
                //No need to load.
                callback?.invoke(true)
            }
        }
    }

    override fun getAd(isReturnLatest: Boolean): MaxInterstitialAd? {
        return super.getAd(isReturnLatest) as MaxInterstitialAd?
    }
}
