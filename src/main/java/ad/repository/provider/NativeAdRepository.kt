/*
 * Loads AdMob native ads through AdLoader into the shared cache and tags log lines with adTag.
 * checkLoadAds starts a counted batch sized by the free slots, and loadAdDirect starts one
 * uncounted load. Success arrives through forNativeAd and goes to onNativeAdLoaded, while failure
 * arrives through the AdListener. Both paths run the pending callbacks, then the instance method
 * onLoadFinished, then the caller's callback.
 */
package ad.repository.provider

import ad.repository.BaseAdManager
import ads.cache.CacheSize
import ads.cache.CachedAd
import android.util.Log
import app.settings.DebugConfig
import app.text.helper.LogMessageBuilder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.zalsafen.ad.AdsInit
import app.revenue.ad.paid.event.util.FileUtils

internal class NativeAdRepository(adUnitId: String) : BaseAdManager<NativeAd>(adUnitId, cacheFor()) {

    var isLoading = false
    var loadingCount = 0
    /**
     * Used only in log messages here; it stays empty unless a caller sets it.
     */
    var adTag = ""

    override fun checkLoadAds() {
        val isConnected = false
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        if (DebugConfig.enabled) {
            Log.d(TAG, LogMessageBuilder.newBuilderFrom("NativeAd ").append(adTag).append(" checkLoadAds isConnected=").append(isConnected).append(" loadingAdCount=").append(loadingAdCount).toString())
        }
        // A running batch or zero free slots stops the check; otherwise loadingCount is set to the
        // slot count before any load starts.
        if (isLoading || loadingAdCount == 0) {
            if (DebugConfig.enabled) {
                Log.w(TAG, LogMessageBuilder.newBuilderFrom("NativeAd ").append(adTag).append(" checkLoadAds don't need load isLoading=").append(isLoading).append(" loadingCount=").append(loadingAdCount).toString())
            }
            return
        }
        loadingCount = loadingAdCount
        isLoading = true
        // Each load here passes connected true, so every one of them counts down the batch.
        for (index in 1..loadingAdCount) {
            loadAd(true, null)
        }
    }

    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " directLoadAd"))
        }
        // Passing connected false keeps this load out of the batch count.
        loadAd(false, callback)
    }

    fun loadAd(connected: Boolean, callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " loadAd start"))
        }
        // Success is delivered to the forNativeAd lambda, which forwards the ad together with this
        // load's flags and callback.
        AdLoader.Builder(AdsInit.getInstance().appDataProvider.getContext(), adUnitId).forNativeAd { unifiedNativeAd ->
            onNativeAdLoaded(this@NativeAdRepository, false, connected, callback, unifiedNativeAd)
        }.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                if (DebugConfig.enabled) {
                    Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " loadAds onAdClicked"))
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                if (DebugConfig.enabled) {
                    Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " loadAds onAdClosed"))
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError?) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, LogMessageBuilder.newBuilderFrom("NativeAd ").append(adTag).append(" onAdFailedToLoad adError=").append(adError).toString())
                }
                // Every pending callback is told false, once per failed load; the caller's
                // callback follows after the batch count is updated.
                for (callback in pendingCallbacks) {
                    callback(false)
                }
                onLoadFinished(connected)
                callback?.invoke(false)
                val adCallback = AdsInit.getInstance().adCallback
                if (adCallback!= null ) {
                    val errorDetail = adError?.message
                    // A null adError gives the code string "null".
                    adCallback.reportFailure("detail_ad_native_fail",errorDetail,AdsInit.getInstance().appDataProvider.getActivityName(),adError?.code.toString())
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
                if (DebugConfig.enabled) {
                    Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " loadAds onAdImpression"))
                }
            }

            // Nothing is done here beyond the base call; caching happens in onNativeAdLoaded.
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdOpened() {
                super.onAdOpened()
                if (DebugConfig.enabled) {
                    Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), adTag, " loadAds onAdOpened"))
                }
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    // Only loads started from checkLoadAds are counted
    fun onLoadFinished(connected: Boolean) {
        // Direct loads return here, leaving the batch state as it is.
        if (!connected) {
            return
        }
        // Example: a batch of 2 counts down to 1, then 0; the second finish clears isLoading and
        // empties pendingCallbacks, after which checkLoadAds can start a new batch.
        loadingCount--
        if (loadingCount <= 0) {
            isLoading = false
            pendingCallbacks.clear()
        }
    }

    companion object {
        private val TAG : String = "NativeRepositoryAdManager"

        /**
         * Shared success path for native loads: it attaches the paid-event listener, caches the
         * ad, runs the pending callbacks, counts the batch down, and then calls the caller's
         * callback.
         */
        fun onNativeAdLoaded(repo: NativeAdRepository, addToConnected: Boolean, connected: Boolean, callback: ((Boolean) -> Unit)?, nativeAd: NativeAd) {
            if (DebugConfig.enabled) {
                Log.d(TAG, LogMessageBuilder.appendPair(LogMessageBuilder.newBuilderFrom("NativeAd "), repo.adTag, " loadAds onNativeLoad"))
            }
            // adUnitId is read into a local before the paid listener captures it.
            val adUnitId = repo.adUnitId
            nativeAd.setOnPaidEventListener { adValue -> FileUtils.onNativePaidEvent(adUnitId, nativeAd, "native", adValue) }
            // loadAd always passes false for addToConnected.
            repo.adCache.addAd(CachedAd(nativeAd), addToConnected)
            // Pending callbacks receive true for every loaded ad, so with a batch of 3, each one
            // can be called up to three times before the list is cleared.
            for (callback in repo.pendingCallbacks) {
                callback(true)
            }
            repo.onLoadFinished(connected)
            callback?.invoke(true)
        }

        private fun cacheFor(): CacheSize<NativeAd> {
            // Both cache limits come from the native pair in AdsInit's cache size config.
            return CacheSize(AdsInit.getInstance().adCacheSizeConfig.nativeSizePair.first, AdsInit.getInstance().adCacheSizeConfig.nativeSizePair.second)
        }
    }
}
