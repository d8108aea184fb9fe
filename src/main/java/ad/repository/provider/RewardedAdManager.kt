/*
 * Keeps rewarded ads cached by loading them from the Google Mobile Ads SDK, either in batches
 * started by checkLoadAds or one at a time through loadAdDirect. A batch sets isLoading and
 * loadingCount, then each load callback either caches the ad or reports a failure. In both cases
 * the callback notifies the pending callbacks and counts the batch down through finishLoad, so the
 * next batch can begin only after every request of the current one has answered.
 */
package ad.repository.provider

import android.util.Log
import app.settings.DebugConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.zalsafen.ad.AdsInit
import ads.cache.CacheSize
import ads.cache.CachedAd
import ad.repository.BaseAdManager
import app.revenue.ad.paid.event.util.FileUtils

/**
 * The cache size takes the reward pair from the cache size config, first value then second, read
 * when the manager is constructed.
 */
class RewardedAdManager(adUnitId: String) : BaseAdManager<RewardedAd>(
    adUnitId,
    CacheSize(
        AdsInit.getInstance().adCacheSizeConfig.rewardSizePair.first,
        AdsInit.getInstance().adCacheSizeConfig.rewardSizePair.second
    )
) {

    private var isLoading = false
    private var loadingCount = 0

    override fun checkLoadAds() {
        if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "Reward checkLoadAds")
        val isConnected = false
        // isConnected is always false here, so the slot count is always asked for the same case,
        // and the same flag is used when ads are added.
        val loadingAdCount = adCache.getAvailableSlots(isConnected)
        if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "Reward  checkLoadAds isConnected=${isConnected} loadingAdCount=${loadingAdCount}")

        if (!isLoading && loadingAdCount != 0) {
            loadingCount = loadingAdCount
            isLoading = true

            // All requests of a batch are sent at once; loadingCount already holds their number,
            // so the callbacks can count down in any order.
            for (i in 1..loadingAdCount) {
                loadAd()
            }
        } else {
            if (DebugConfig.isDebug) Log.w("RewardRepositoryAdManager", "Reward checkLoadAds don't need load isLoading=$isLoading loadingCount=$loadingAdCount")
        }
    }

    /**
     * A direct load does not touch isLoading or loadingCount, so it can run during a batch and
     * never delays the next one; its callback gets true or false exactly once.
     */
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "RewardedAd directLoadAd")
        loadAd(false, callback)
    }

    private fun loadAd(
        isCountLoading: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        val isConnected = false
        if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "Reward loadAd start isConnected=${isConnected}")
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            AdsInit.getInstance().appDataProvider.getContext(),
            adUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "Reward onAdFailedToLoad adError=$adError")
                    pendingCallbacks.forEach {
                        it.invoke(false)
                    }
                    finishLoad(isCountLoading)
                    callback?.invoke(false)

                    // The failure is reported after every listener has been told; it uses the ad
                    // unit id from appDataProvider rather than this manager's adUnitId.
                    AdsInit.getInstance().adCallback?.reportFailure(
                        event = "detail_ad_reward_ad_fail",
                        errorMsg = adError?.message,
                        accumulateTag = AdsInit.getInstance().appDataProvider.getAdUnitId(),
                        errorCode = adError?.code.toString()
                    )
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    if (DebugConfig.isDebug) Log.d("RewardRepositoryAdManager", "Reward onAdLoaded rewardedAd=$rewardedAd")
                    rewardedAd.setOnPaidEventListener {
                        FileUtils.reportRewardedRevenue(
                            ad = rewardedAd,
                            adType = "reward",
                            adValue = it
                        )
                    }

                    // The ad is cached with the same false isConnected flag that checkLoadAds used
                    // when it counted free slots.
                    adCache.addAd(CachedAd(rewardedAd), isConnected = false)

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
        // Example: if a batch of 3 has one success and two failures, the count goes 3, 2, 1, 0
        // whatever the results, and only then are isLoading and pendingCallbacks reset.
        if (isCountLoading) {
            loadingCount--
            if (loadingCount <= 0) {
                isLoading = false
                pendingCallbacks.clear()
            }
        }
    }

}
