/*
 * Handles rewarded ads through the SDK instance returned for this ad unit and the current
 * activity, rather than holding ads in the base cache. The instance being ready stands for having
 * an ad cached, and checkLoadAds starts a load only when it is not. Every method needs a current
 * activity, and each returns false, null or nothing when there is none.
 */
package app.ads.manager

import android.util.Log
import com.applovin.mediation.ads.MaxRewardedAd
import com.zalsafen.ad.AdsInit
import app.revenue.ad.paid.event.util.handleAppLovinRevenue
import ads.cache.CacheSize
import ad.repository.BaseAdManager
import app.settings.DebugConfig

private const val TAG = "MaxRewardAdManager"

/**
 * The cache sizes come from the shared rewardSizePair config.
 */
class RewardAdManager(adUnitId: String) :
    BaseAdManager<MaxRewardedAd>(adUnitId, CacheSize(AdsInit.getInstance().adCacheSizeConfig.rewardSizePair.first, AdsInit.getInstance().adCacheSizeConfig.rewardSizePair.second)) {

    override fun checkLoadAds() {
        if (DebugConfig.enabled) {
            Log.d(TAG, "Reward checkLoadAds")
        }
        // A ready instance counts as a cached ad, so no second load is started.
        if (hasCachedAds()) {
            if (DebugConfig.enabled) {
                Log.d(TAG, "Reward checkLoadAds don't need load because have cache")
            }
            return
        }
        val topActivity = AdsInit.getInstance().appDataProvider.getActivity()
        if (DebugConfig.enabled) {
            Log.d(TAG, "Reward loadAd start isConnected=false topActivity=${topActivity}")
        }
        // Without an activity nothing loads and no queued callback is answered.
        if (topActivity == null) {
            return
        }
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, topActivity)
        rewardedAd.setRevenueListener { revenue ->
            handleAppLovinRevenue("reward", revenue)
        }
        rewardedAd.setListener(RewardAdListener(rewardedAd, this, null))
        rewardedAd.loadAd()
    }

    /**
     * Direct loading is not offered for rewarded ads, so any caller gets false at once.
     */
    override fun loadAdDirect(onLoadFinish: ((isSuccess: Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardedAd directLoadAd not support")
        }
        onLoadFinish?.invoke(false)
    }

    /**
     * Reports one ad or none, since readiness is all that is tracked.
     */
    override fun describeCache() = if (hasCachedAds()) "1" else "0"

    override fun hasCachedAds(): Boolean {
        val topActivity = AdsInit.getInstance().appDataProvider.getActivity()?: return false
        return MaxRewardedAd.getInstance(adUnitId, topActivity)?.isReady ?: false
    }

    /**
     * triggerRefill is ignored, and the instance is returned whether or not it is ready, so
     * readiness has to be checked through hasCachedAds.
     */
    override fun pollAd(triggerRefill: Boolean): MaxRewardedAd? {
        val topActivity = AdsInit.getInstance().appDataProvider.getActivity()?: return null
        return MaxRewardedAd.getInstance(adUnitId, topActivity)
    }
}
