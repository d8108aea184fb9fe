/*
 * Loads AdMob interstitial ads into the shared cache through InterstitialAd.load and reports each
 * result. checkLoadAds starts a counted batch sized by the free slots, and loadAdDirect starts one
 * uncounted load. Both end in the same load callback, which caches the ad on success, runs the
 * pending and caller callbacks, and counts the batch down.
 */
package ad.repository.provider

import ad.repository.BaseAdManager
import ads.cache.CacheSize
import ads.cache.CachedAd
import android.util.Log
import app.settings.DebugConfig
import app.text.helper.LogMessageBuilder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zalsafen.ad.AdsInit
import app.revenue.ad.paid.event.util.FileUtils

internal class InterstitialAdRepository(adUnitId: String) : BaseAdManager<InterstitialAd>(adUnitId, cacheFor()){
    /**
     * Set for the length of a checkLoadAds batch so that overlapping calls start nothing;
     * loadingCount holds the loads still open.
     */
    var isLoading = false
    var loadingCount = 0

    override fun checkLoadAds() {
        val isConnected = false
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        if (DebugConfig.enabled) {
            Log.d(TAG, "InterstitialAd checkLoadAds isConnected=$isConnected loadingAdCount=$loadingAdCount")
        }
        // With no free slot or a batch already running, the check returns without loading.
        if (isLoading || loadingAdCount == 0) {
            if (DebugConfig.enabled) {
                Log.w(TAG, LogMessageBuilder.newBuilderFrom("InterstitialAd checkLoadAds don't need load isLoading=")
                        .append(isLoading)
                        .append(" loadingCount=")
                        .append(loadingAdCount).toString())
            }
            return
        }
        // Setting the counter before the loop lets each callback count it down; 2 free slots give
        // a loadingCount of 2 and two counted loads.
        loadingCount = loadingAdCount
        isLoading = true
        for (i in 1..loadingAdCount) {
            loadAd(true, null)
        }
    }

    /**
     * Passes connected false, so this load never touches loadingCount or isLoading.
     */
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "InterstitialAd directLoadAd")
        }
        loadAd(false, callback)
    }

    fun loadAd(connected: Boolean, callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "InterstitialAd loadAd start isConnected=" + false)
        }
        val admobRequest = AdRequest.Builder().build()
        InterstitialAd.load(AdsInit.getInstance().appDataProvider.getContext(), adUnitId, admobRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError?) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, "InterstitialAd onAdFailedToLoad adError=$adError")
                }
                // The loop variable shadows the callback parameter only inside the loop; the
                // invoke after onLoadFinished reaches the caller's callback.
                for (callback in pendingCallbacks) {
                    callback(false)
                }
                // Runs after the pending callbacks and before the caller's callback, since
                // finishing a batch empties pendingCallbacks.
                onLoadFinished(this@InterstitialAdRepository, connected)
                callback?.invoke(false)
                val adCallback = AdsInit.getInstance().adCallback
                if (adCallback != null) {
                    val errorDetail = adError?.message
                    // A null adError reports its code as the string "null".
                    adCallback.reportFailure("detail_ad_interstitial_ad_fail",errorDetail,AdsInit.getInstance().appDataProvider.getActivityName(),adError?.code.toString())
                }
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, "InterstitialAd onInterstitialLoaded interstitialAd=$interstitialAd")
                }
                // The paid-event listener is set on the ad before it enters the cache.
                interstitialAd.setOnPaidEventListener { adValue -> FileUtils.onInterstitialPaidEvent(interstitialAd, "interstitial", adValue) }
                // Interstitials are always cached with the second flag false.
                adCache.addAd(CachedAd(interstitialAd), false)
                for (callback in pendingCallbacks) {
                    callback(true)
                }
                onLoadFinished(this@InterstitialAdRepository, connected)
                callback?.invoke(true)
            }
        })
    }

    companion object {
        // Only loads started from checkLoadAds are counted
        fun onLoadFinished(repo: InterstitialAdRepository, connected: Boolean) {
            // Example: a batch of 3 counts down 2, 1, 0; only at 0 is isLoading reset and
            // pendingCallbacks emptied.
            if (connected) {
                repo.loadingCount--
                if (repo.loadingCount <= 0) {
                    repo.isLoading = false
                    repo.pendingCallbacks.clear()
                }
            }
        }

        private val TAG : String = "InterstitialRepositoryAdManager"

        private fun cacheFor(): CacheSize<InterstitialAd> {
            // Both cache limits come from the interstitial pair in AdsInit's cache size config.
            return CacheSize(AdsInit.getInstance().adCacheSizeConfig.interstitialSizePair.first, AdsInit.getInstance().adCacheSizeConfig.interstitialSizePair.second)
        }
    }
}
