/*
 * Fills a cache of app open ads from the Google Mobile Ads SDK, either as a batch sized by the
 * cache's free slots or as one direct load that reports to its own callback. checkLoadAds starts a
 * batch only when none is running and records its size in loadingCount. Each load callback caches
 * the ad on success, tells every pending callback the result and calls finishLoad, which ends the
 * batch when the count reaches zero.
 */
package ad.repository.provider

import android.util.Log
import app.settings.DebugConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zalsafen.ad.AdsInit
import ads.cache.CacheSize
import ads.cache.CachedAd
import ad.repository.BaseAdManager
import app.revenue.ad.paid.event.util.FileUtils

/**
 * The cache size takes the first and second values of the splash pair from the cache size config,
 * read once when the manager is built.
 */
class AppOpenAdManager(adUnitId: String) : BaseAdManager<AppOpenAd>(
    adUnitId,
    CacheSize(
        AdsInit.getInstance().adCacheSizeConfig.splashSizePair.first,
        AdsInit.getInstance().adCacheSizeConfig.splashSizePair.second
    )
) {

    /**
     * Stays true from the start of a batch until its last counted load finishes, so a second batch
     * cannot start meanwhile.
     */
    private var isLoading = false
    private var loadingCount = 0

    override fun checkLoadAds() {
        val isConnected = false
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        if (DebugConfig.isDebug) Log.d("AdMobSplashRepositoryAdManager", "SplashAd  checkLoadAds isConnected=${isConnected} loadingAdCount=${loadingAdCount}")

        // Example: with 3 free slots and no batch running, loadingCount becomes 3 and three
        // requests go out; a call that finds 0 slots, or comes mid batch, only logs.
        if (!isLoading && loadingAdCount != 0) {
            loadingCount = loadingAdCount
            isLoading = true

            for (i in 1..loadingAdCount) {
                loadAd()
            }
        } else {
            if (DebugConfig.isDebug) Log.w("AdMobSplashRepositoryAdManager", "SplashAd checkLoadAds don't need load isLoading=$isLoading loadingCount=$loadingAdCount")
        }
    }

    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.isDebug) Log.d("AdMobSplashRepositoryAdManager", "SplashAd directLoadAd")
        loadAd(false, callback)
    }

    private fun loadAd(
        isCountLoading: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        val isConnected = false
        if (DebugConfig.isDebug) Log.d("AdMobSplashRepositoryAdManager", "SplashAd loadAd start isConnected=${isConnected}")
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                if (DebugConfig.isDebug) Log.d("AdMobSplashRepositoryAdManager", "SplashAd onAdLoaded")
                appOpenAd.setOnPaidEventListener {
                    FileUtils.reportAppOpenRevenue(
                        ad = appOpenAd,
                        adType = "splash",
                        adValue = it
                    )
                }

                // The paid listener is set before the ad enters the cache, so revenue reporting
                // stays attached to the ad while it waits there.
                adCache.addAd(CachedAd(appOpenAd), isConnected = false)

                pendingCallbacks.forEach {
                    it.invoke(true)
                }
                // Pending callbacks run before finishLoad, so the last load of a batch still
                // reaches them before the list is cleared; a direct load also notifies them but
                // never clears them.
                finishLoad(isCountLoading)
                callback?.invoke(true)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                if (DebugConfig.isDebug) Log.d("AdMobSplashRepositoryAdManager", "SplashAd onAdFailedToLoad adError=$adError")
                pendingCallbacks.forEach {
                    it.invoke(false)
                }
                finishLoad(isCountLoading)
                callback?.invoke(false)

                AdsInit.getInstance().adCallback?.reportFailure(
                    event = "detail_ad_splash_fail",
                    errorMsg = adError?.message,
                    accumulateTag = AdsInit.getInstance().appDataProvider.getAdUnitId(),
                    errorCode = adError?.code?.toString()
                )
            }
        }
        val adRequest = AdRequest.Builder().build()

        AppOpenAd.load(
            AdsInit.getInstance().appDataProvider.getContext(),
            adUnitId,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback
        )
    }

    // Only loads started by checkLoadAds count toward the running batch.
    private fun finishLoad(isCountLoading: Boolean) {
        // Example: a batch of 2 counts down from 2 to 1 to 0; at 0 the batch ends and its pending
        // callbacks are dropped, so the next checkLoadAds can start a new batch.
        if (isCountLoading) {
            loadingCount--
            if (loadingCount <= 0) {
                isLoading = false
                pendingCallbacks.clear()
            }
        }
    }
}
