/*
 * Unlocks one special app for deep scanning through an ad. A reward ad is tried first, and on
 * reward the app JSON is saved through DimenUtils.saveUnlockedApp before onComplete runs. When the
 * reward call returns false, an interstitial is shown with an UnlockSpecialRewardAdCallback
 * holding the same JSON and onComplete. If that fails too, a retry toast appears and a loading
 * state is logged.
 */
package com.zalsafen.filebin.ad

import base.module.common.ad.UnlockSpecialRewardAdCallback
import app.common.DimenUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.filebin.R
import com.zalsafen.filebin.analytics.AnalyticsManager

class FileBinAdManagerShowUnlockSpecialRewardDialogClosure(
    private val appJson: String,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val success = FileBinAdManager.showRewardAd("special_deep_scan_unlock_app_reward") {
            DimenUtils.saveUnlockedApp(appJson)
            onComplete()
        }.also {
            if (it) {
                AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "reward")
            }
        }.run {
            // this is the reward result; true skips the interstitial.
            if (this.not()) {
                MaxAdCacheManager.getInstance().showInterstitialAd(
                    "special_deep_scan_unlock_app_reward",
                    UnlockSpecialRewardAdCallback(
                        appJson,
                        onComplete
                    )
                ).also {
                    if (it) {
                        AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "interstitial")
                    }
                }
            } else {
                true
            }
        }
        if (success.not()) {
            ToastUtils.showShort(R.string.load_video_retry)
            AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "loading")
        }
    }
}
