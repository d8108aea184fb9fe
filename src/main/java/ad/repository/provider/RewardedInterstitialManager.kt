/*
 * Loads rewarded interstitial ads from the Google Mobile Ads SDK into a cache that always holds a
 * size of one and one. checkLoadAds sends as many requests as the cache reports free slots, but
 * only when no batch is running. loadAdDirect sends a single request whose result goes straight to
 * the caller. Each SDK callback notifies the pending callbacks, counts batch loads down in
 * finishLoad and, on success, attaches revenue reporting before caching the ad.
 */
package ad.repository.provider

import android.util.Log
import app.settings.DebugConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.zalsafen.ad.AdsInit
import ads.cache.CacheSize
import ads.cache.CachedAd
import ad.repository.BaseAdManager
import app.revenue.ad.paid.event.util.FileUtils

/**
 * Unlike the splash and reward managers, the cache size is fixed here and not read from the cache
 * size config.
 */
class RewardedInterstitialManager(adUnitId: String) :
    BaseAdManager<RewardedInterstitialAd>(
        adUnitId, CacheSize(1, 1)
    ) {

    /**
     * isLoading and loadingCount are written by checkLoadAds and by every counted load callback,
     * and they only change together when a batch starts or ends.
     */
    private var isLoading = false
    private var loadingCount = 0

    override fun checkLoadAds() {
        if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd checkLoadAds")
        val isConnected = false
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd  checkLoadAds isConnected=${isConnected} loadingAdCount=${loadingAdCount}")

        // Both conditions must hold: a running batch blocks new requests even when slots are free,
        // and with no free slots nothing is sent.
        if (!isLoading && loadingAdCount != 0) {
            loadingCount = loadingAdCount
            isLoading = true

            for (i in 1..loadingAdCount) {
                loadAd()
            }
        } else {
            if (DebugConfig.isDebug) Log.w("RewardInterstitialAdManager", "RewardedInterstitialAd checkLoadAds don't need load isLoading=$isLoading loadingCount=$loadingAdCount")
        }
    }

    /**
     * The false flag keeps this request out of the batch count, so its result goes only to the
     * given callback and the pending callbacks.
     */
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd directLoadAd")
        loadAd(false, callback)
    }

    private fun loadAd(
        isCountLoading: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        val isConnected = false
        if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd checkLoadAds isConnected=${isConnected}")
        val adRequest = AdRequest.Builder().build()

        RewardedInterstitialAd.load(
            AdsInit.getInstance().appDataProvider.getContext(),
            adUnitId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                // On failure nothing is cached, but the pending callbacks and the batch count are
                // still handled, so a failed request cannot leave isLoading stuck at true.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd onAdFailedToLoad adError=$adError")
                    pendingCallbacks.forEach {
                        it.invoke(false)
                    }
                    finishLoad(isCountLoading)
                    callback?.invoke(false)

                    AdsInit.getInstance().adCallback?.reportFailure(
                        event = "detail_ad_reward_interstitial_ad_fail",
                        errorMsg = adError?.message,
                        accumulateTag = AdsInit.getInstance().appDataProvider.getAdUnitId(),
                        errorCode = adError?.code.toString()
                    )
                }

                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    if (DebugConfig.isDebug) Log.d("RewardInterstitialAdManager", "RewardedInterstitialAd onAdLoaded rewardedInterstitialAd=$rewardedInterstitialAd")
                    // Revenue from this ad is reported with the label reward interstitial,
                    // together with the ad and the value the SDK passes to the listener.
                    rewardedInterstitialAd.setOnPaidEventListener {
                        FileUtils.reportRewardedInterstitialRevenue(
                            ad = rewardedInterstitialAd,
                            adType = "reward interstitial",
                            adValue = it
                        )
                    }

                    adCache.addAd(CachedAd(rewardedInterstitialAd), isConnected = false)

                    // Every pending callback is told true for each success, so a batch that loads
                    // two ads calls each of them twice before the list is cleared.
                    pendingCallbacks.forEach {
                        it.invoke(true)
                    }
                    finishLoad(isCountLoading)
                    callback?.invoke(true)
                }
            }
        )
    }

    // Only loads started by checkLoadAds count toward the running batch.
    private fun finishLoad(isCountLoading: Boolean) {
        // Example: with a batch of 1, a single answer counts 1 down to 0, ends the batch and
        // clears the pending callbacks; direct loads skip this step completely.
        if (isCountLoading) {
            loadingCount--
            if (loadingCount <= 0) {
                isLoading = false
                pendingCallbacks.clear()
            }
        }
    }

}
