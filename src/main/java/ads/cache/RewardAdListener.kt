package ads.cache

import android.util.Log
import app.settings.DebugConfig
import app.ads.max.manager.listener.RewardedListenerAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.cache.MaxAdCacheManager

class RewardAdListener(
    val adMark: String,
    val callback: AdFillCallback?,
    val cacheManager: MaxAdCacheManager
) : RewardedListenerAdapter() {

    override fun onAdDisplayed(ad: MaxAd?) {
        log("showRewardAd onAdDisplayed adMark=$adMark")

        AdsInit.instance.adCallback?.reportFailure("detail_ad_reward_ad_show", "", adMark, "")
        AdsInit.instance.adLoader?.onAdShow("reward", adMark)
        callback?.onShown(adMark)
    }

    /**
     * The caller hears of the dismissal before the cache manager is asked to reload type 20.
     */
    override fun onAdHidden(ad: MaxAd?) {
        log("showRewardAd onAdHidden adMark=$adMark")

        callback?.onDismissed(adMark)
        cacheManager.checkLoadAds(20)
    }

    /**
     * A display failure is reported, the caller hears of it through onShowError, and a reload of type 20 is requested.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        log("showRewardAd onAdDisplayFailed adMark=$adMark")

        // When error is null, code.toString() gives the text "null".
        AdsInit.instance.adCallback?.reportFailure(
            "detail_ad_reward_ad_fail",
            error?.message,
            "",
            error?.code.toString()
        )
        callback?.onShowError(adMark, error?.message ?: "")
        cacheManager.checkLoadAds(20)
    }

    /**
     * The callback hears of the reward before it is reported. This is the reverse of
     * onAdDisplayed, where reporting comes first.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        log("showRewardAd onUserRewarded adMark=$adMark")

        callback?.onRewarded(adMark)
        AdsInit.instance.adCallback?.reportFailure(
            "detail_ad_reward_ad_reward",
            "",
            adMark,
            ""
        )
    }

    private fun log(message: String) {
        if (DebugConfig.isDebug) {
            Log.d("CacheAdManager", message)
        }
    }
}
