/*
 * Loads AdMob banner views for one ad size into the shared cache and reports each result.
 * checkLoadAds starts a counted batch sized by the free slots, and loadAdDirect starts one
 * uncounted load. Each load builds a fresh AdView whose BannerAdListener caches it on success,
 * runs the pending and caller callbacks, and counts the batch down through onLoadFinished.
 */
package ad.repository.provider

import ad.repository.BaseAdManager
import ads.cache.CacheSize
import ads.cache.CachedAd
import android.util.Log
import app.settings.DebugConfig
import app.text.helper.LogMessageBuilder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.zalsafen.ad.AdsInit
import app.revenue.ad.paid.event.util.FileUtils

internal class BannerAdRepository(adUnitId: String, bannerSize: AdSize) : BaseAdManager<AdView>(adUnitId,cacheFor(bannerSize)) {
    val adSize: AdSize = bannerSize
    /**
     * True while a checkLoadAds batch is still open, which blocks a second batch; loadingCount
     * holds the loads of that batch not yet finished.
     */
    var isLoading = false
    var loadingCount = 0

    override fun checkLoadAds() {
        val isConnected = false
        // The slot query always passes false, and banners loaded here are likewise always cached
        // with addToConnected false.
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        val sb = LogMessageBuilder.newBuilderFrom("BannerAd ")
                .append(adSize)
                .append("  checkLoadAds isConnected=")
                .append(isConnected)
                .append(" loadingAdCount=")
                .append(loadingAdCount)
        if (DebugConfig.enabled) {
            Log.d(TAG, sb.toString())
        }
        // A zero slot count or a running batch ends the check without loading; with 2 slots free
        // and isLoading true, nothing starts.
        if (isLoading || loadingAdCount == 0) {
            if (DebugConfig.enabled) {
                Log.w(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ")
                        .append(adSize)
                        .append("  checkLoadAds don't need load isLoading=")
                        .append(isLoading)
                        .append(" loadingCount=")
                        .append(loadingAdCount)
                        .toString())
            }
            return
        }
        // The counter is set before any load starts so that each finish can count it down; with 3
        // free slots, loadingCount becomes 3 and three loads run with connected true.
        loadingCount = loadingAdCount
        isLoading = true
        for (index in 1..loadingAdCount) {
            loadAd(true, null)
        }
    }

    /**
     * A direct load passes connected false, so it leaves loadingCount and isLoading untouched and
     * may run while a batch is in progress.
     */
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(adSize).append(" directLoadAd").toString())
        }
        loadAd(false, callback)
    }

    fun loadAd(connected: Boolean, callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ")
                    .append(adSize)
                    .append(" loadAd start isConnected=")
                    .append(false)
                    .toString())
        }
        // A new AdView is created for every load, using the context from AdsInit's app data
        // provider.
        val adView = AdView(AdsInit.getInstance().appDataProvider.getContext())
        adView.setAdSize(adSize)
        adView.adUnitId = adUnitId
        val build = AdRequest.Builder().build()
        // Every listener built here has addToConnected false.
        adView.setAdListener(BannerAdListener(adView, this, false, connected, callback))
        adView.setOnPaidEventListener { adValue -> FileUtils.onAdViewPaidEvent(adView, "banner", adValue) }
        adView.loadAd(build)
    }

    class BannerAdListener(private val view: AdView, private val repo: BannerAdRepository, private val addToConnected: Boolean, private val connected: Boolean, private val callback: ((Boolean) -> Unit)?) : AdListener() {
        override fun onAdClicked() {
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(repo.adSize).append(" onAdClicked").toString())
            }
        }

        override fun onAdClosed() {
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(repo.adSize).append(" onAdClosed").toString())
            }
        }

        override fun onAdFailedToLoad(error: LoadAdError?) {
            if (DebugConfig.enabled) {
                Log.w(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ")
                        .append(repo.adSize)
                        .append(" onAdFailedToLoad adError=")
                        .append(error?.message).toString())
            }
            // Pending callbacks run once per finished load, so with a batch of 3, a callback
            // registered before the batch can run up to three times before the list is cleared.
            for (callback in repo.pendingCallbacks) {
                callback(false)
            }
            // onLoadFinished may empty pendingCallbacks, so it runs after they have been called
            // and before the caller's own callback.
            onLoadFinished(repo, connected)
            callback?.invoke(false)
            val adCallback = AdsInit.getInstance().adCallback
            if (adCallback != null ) {
                val errorDetail = error?.message
                // A null error reports its code as the string "null".
                adCallback.reportFailure("detail_ad_banner_ad_fail",errorDetail, AdsInit.getInstance().appDataProvider.getActivityName(),error?.code.toString())
            }
        }

        override fun onAdImpression() {
            super.onAdImpression()
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(repo.adSize).append(" onAdImpression").toString())
            }
        }

        override fun onAdLoaded() {
            // Detaching the listener once the view has loaded means later onAdLoaded events from
            // this view do not add it to the cache again.
            view.setAdListener(null)
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(repo.adSize).append(" onAdLoaded").toString())
            }
            repo.adCache.addAd(CachedAd(view), addToConnected)
            for (callback in repo.pendingCallbacks) {
                callback(true)
            }
            onLoadFinished(repo, connected)
            callback?.invoke(true)
        }

        override fun onAdOpened() {
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.newBuilderFrom("BannerAd ").append(repo.adSize).append(" onAdOpened").toString())
            }
        }
    }

    companion object {
        // Only loads started from checkLoadAds are counted
        fun onLoadFinished(repo: BannerAdRepository, connected: Boolean) {
            // Example: after a batch of 2, the first finish leaves loadingCount at 1 and isLoading
            // true; the second brings it to 0, clears isLoading and empties pendingCallbacks so
            // the next checkLoadAds can start.
            if (connected) {
                repo.loadingCount--
                if (repo.loadingCount <= 0) {
                    repo.isLoading = false
                    repo.pendingCallbacks.clear()
                }
            }
        }

        private val TAG : String = "BannerRepositoryAdManager"

        private fun cacheFor(bannerSize: AdSize): CacheSize<AdView> {
            // Banner and medium rectangle sizes take their two cache limits from the config pairs;
            // any other size gets CacheSize(1, 1).
            return when (bannerSize) {
                AdSize.BANNER -> CacheSize(AdsInit.getInstance().adCacheSizeConfig.bannerSizePair.first, AdsInit.getInstance().adCacheSizeConfig.bannerSizePair.second)
                AdSize.MEDIUM_RECTANGLE -> CacheSize(AdsInit.getInstance().adCacheSizeConfig.mediumBannerSizePair.first, AdsInit.getInstance().adCacheSizeConfig.mediumBannerSizePair.second)
                else -> CacheSize(1, 1)
            }
        }
    }
}
