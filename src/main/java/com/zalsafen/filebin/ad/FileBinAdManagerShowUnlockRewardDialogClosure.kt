/*
 * Runs a deep-scan unlock for one scan type and date. It first tries a reward ad, and only when
 * that call returns false does it fall back to an interstitial carrying a MonthUnlockCallback
 * built from the same scan type, date and onComplete. On reward, the formatted date is appended to
 * a per-type preference list and onComplete runs, and then a usage counter for the first day after
 * install is updated. Which ad was shown is logged as an analytics event, and when neither could
 * be shown the user gets a retry toast.
 */
package com.zalsafen.filebin.ad

import app.market.event.MonthUnlockCallback
import app.prefs.PrefsHolder
import app.util2.DateFormatter
import app.util2.Logger2
import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.filebin.R
import com.zalsafen.filebin.analytics.AnalyticsManager
import java.util.Date

class FileBinAdManagerShowUnlockRewardDialogClosure(
    private val scanType: Int,
    private val dateMillis: Long,
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val shown = FileBinAdManager.showRewardAd("deep_scan_unlock_reward") {
            val dateStr = DateFormatter.sdf.format(Date(dateMillis))
            // Any scan type other than the three listed shares the key used for 17.
            val scanKey = when (scanType) {
                33 -> "scan_unlock_month_video"
                49 -> "scan_unlock_month_audio"
                17 -> "scan_unlock_month_image"
                else -> "scan_unlock_month_image"
            }
            val exist = PrefsHolder.prefs.getString(scanKey, "")
            // Dates are kept as one comma-joined string, so a date already present is not added
            // twice; e.g. ",d1" plus d2 becomes ",d1,d2".
            if (exist.contains(dateStr).not()) {
                PrefsHolder.prefs.putString(scanKey, "$exist,$dateStr")
            }
            onComplete()
            // 统计安装一天内的功能使用次数
            run {
                Logger2.log("MarketEventHelper", "onFunction2UseComplete", false)
                val k = "sp_have_upload_function_2_use_times"
                // Once the event has been uploaded the flag stays set and the counter is no longer
                // touched.
                if (PrefsHolder.prefs.getBoolean(k, false)) {
                    Logger2.log("MarketEventHelper", "onFunction2UseComplete haveUpload", false)
                } else {
                    val installedTime = PrefsHolder.prefs.getLong("sp_app_installed_timestamp", 0L)
                    // 86400000 ms is one day; with no stored install time the default 0 makes
                    // every call take the time-out branch.
                    if (System.currentTimeMillis() - installedTime > 86400000L) {
                        Logger2.log("MarketEventHelper", "onFunction2UseComplete time out", false)
                    } else {
                        val times = PrefsHolder.prefs.getInt("sp_function_2_use_times", 0) + 1
                        Logger2.log("MarketEventHelper", "onFunction2UseComplete functionUseTimes=$times", false)
                        // Only the second use within the day fires the market event, and the flag
                        // set here stops all further counting.
                        if (times == 2) {
                            PrefsHolder.prefs.putBoolean(k, true)
                            AnalyticsManager.getInstance().logMarketEvent("market_event_function_2_use_times", "fb_mobile_rate")
                            Logger2.log("MarketEventHelper", "onFunction2UseComplete upload 2 times", false)
                        }
                        PrefsHolder.prefs.putInt("sp_function_2_use_times", times)
                    }
                }
            }
        }
        val showSuccess =
            if (shown.not()) {
                MaxAdCacheManager.getInstance().showInterstitialAd(
                    "deep_scan_unlock_reward",
                    MonthUnlockCallback(
                        scanType,
                        dateMillis,
                        onComplete
                    )
                ).also {
                    if (it) {
                        AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "interstitial")
                    }
                }
            } else {
                AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "reward")
                true
            }
        if (showSuccess.not()) {
            ToastUtils.showShort(R.string.load_video_retry)
            AnalyticsManager.getInstance().logEvent("ad_show_state_deep_scan_unlock", "loading")
        }
    }
}
