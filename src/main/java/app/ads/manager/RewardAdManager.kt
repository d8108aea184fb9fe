package app.ads.manager

import android.util.Log
import com.applovin.mediation.ads.MaxRewardedAd
import com.zalsafen.ad.AdsInit
import app.common.revenue.handleAppLovinRewardRevenue
import app.ads.cache.CacheSize
import app.ads.BaseAdManager
import app.ads.util.DebugConfig

private const val TAG = "MaxRewardAdManager"

class RewardAdManager(adUnitId: String) :
    BaseAdManager<MaxRewardedAd>(adUnitId, CacheSize(AdsInit.getInstance().commonSettingManager.getRewardSizePair().first, AdsInit.getInstance().commonSettingManager.getRewardSizePair().second)) {

    override fun checkLoadAds() {
        if (DebugConfig.DEBUG_MODE) {
            Log.d(TAG, "Reward checkLoadAds")
        }
        if (hasCache()) {
            if (DebugConfig.DEBUG_MODE) {
                Log.d(TAG, "Reward checkLoadAds don't need load because have cache")
            }
            return
        }
        val topActivity = AdsInit.getInstance().currentActivityProvider.getFrontActivity()
        if (DebugConfig.DEBUG_MODE) {
            Log.d(TAG, "Reward loadAd start isConnected=false topActivity=${topActivity}")
        }
        if (topActivity == null) {
            return
        }
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, topActivity)
        rewardedAd.setRevenueListener { revenue ->
            handleAppLovinRewardRevenue("reward", revenue)
        }
        rewardedAd.setListener(RewardAdListener(rewardedAd, this, null))
        rewardedAd.loadAd()
    }

    override fun directLoadAd(onLoadFinish: ((isSuccess: Boolean) -> Unit)?) {
        if (DebugConfig.DEBUG_MODE) {
            Log.d(TAG, "RewardedAd directLoadAd not support")
        }
        onLoadFinish?.invoke(false)
    }

    override fun getCacheState() = if (hasCache()) "1" else "0"

    override fun hasCache(): Boolean {
        val topActivity = AdsInit.getInstance().currentActivityProvider.getFrontActivity()?: return false
        return MaxRewardedAd.getInstance(adUnitId, topActivity)?.isReady ?: false
    }

    override fun getAdInstance(needActivity: Boolean): MaxRewardedAd? {
        val topActivity = AdsInit.getInstance().currentActivityProvider.getFrontActivity()?: return null
        return MaxRewardedAd.getInstance(adUnitId, topActivity)
    }
}
