/*
 * Gives every MaxRewardedAdListener callback an empty body; RewardAdListener extends it and
 * overrides all of them.
 */
package app.ads.max.manager.listener

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

open class RewardedListenerAdapter : MaxRewardedAdListener {
    override fun onAdLoaded(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    override fun onAdDisplayed(ad: MaxAd?) {
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    override fun onAdClicked(ad: MaxAd?) {
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
    }

    /**
     * With this empty body, a reward event has no effect unless a subclass overrides it.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
    }

}
