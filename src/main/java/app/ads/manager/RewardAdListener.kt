/*
 * Receives events for one rewarded ad load, logging each one when debug output is enabled. A load
 * result is passed to every callback queued on the manager and then to this listener's own
 * onLoadFinish. Load failures are also reported to the app's adCallback, with the current activity
 * name and the error code.
 */
package app.ads.manager

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.zalsafen.ad.AdsInit
import app.settings.DebugConfig
import app.ads.max.manager.listener.RewardedListenerAdapter

private const val TAG = "MaxRewardAdManager"

/**
 * onLoadFinish may be null; RewardAdManager passes null, so only the manager's queue hears the
 * result.
 */
class RewardAdListener(
    private val rewardedAd: MaxRewardedAd,
    private val manager: RewardAdManager,
    private val onLoadFinish: ((isSuccess: Boolean) -> Unit)?
) : RewardedListenerAdapter() {
    override fun onAdClicked(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onAdClicked ad=$ad")
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onAdDisplayFailed ad=$ad")
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onAdDisplayed ad=$ad")
        }
    }

    override fun onAdHidden(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onAdHidden ad=$ad")
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onAdLoadFailed adUnitId=$adUnitId error=$error")
        }
        // The queued callbacks are invoked but not removed here, so they stay queued after this
        // call.
        manager.pendingCallbacks.forEach {
            it.invoke(false)
        }
        onLoadFinish?.invoke(false)

        // Skipped when no adCallback is set. With a null error, the code argument becomes the text
        // "null", because toString is called on a null Int.
        AdsInit.getInstance().adCallback?.let {
            it.reportFailure(
                "detail_ad_reward_ad_fail",
                error?.message,
                AdsInit.getInstance().appDataProvider.getActivityName(),
                error?.code.toString()
            )
        }
    }

    override fun onAdLoaded(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(
                TAG,
                "RewardAd onAdLoaded ad=$ad rewardedAd=${rewardedAd.hashCode()} adRevenue=${ad?.revenue}"
            )
        }
        // Success goes to the queue first, then to onLoadFinish, the same order as on failure.
        manager.pendingCallbacks.forEach {
            it.invoke(true)
        }
        onLoadFinish?.invoke(true)
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onRewardedVideoCompleted ad=$ad")
        }
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onRewardedVideoStarted ad=$ad")
        }
    }

    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "RewardAd onUserRewarded ad=$ad")
        }
    }
}
