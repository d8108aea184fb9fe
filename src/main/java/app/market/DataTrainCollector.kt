/*
 * Counts uses of a feature during the first day after install and sends one market event on the
 * third use. The uploaded flag, install time and count all live in PrefsHolder.prefs. Once the
 * flag is set, every later call returns early.
 */
package app.market

import app.prefs.PrefsHolder
import app.util2.Logger2
import com.zalsafen.filebin.analytics.AnalyticsManager

/**
 * 使用数据上报，日志标签为 MarketEventHelper。
 * 典型行为：功能使用计数、里程碑去重。
 */
object DataTrainCollector {
    private const val TAG = "MarketEventHelper"

    fun collect() = reportFunctionUseMilestone()

    fun reportFunctionUseMilestone() {
        Logger2.logd(TAG, "onFunctionUseComplete", false)
        if (PrefsHolder.prefs.getBoolean("sp_have_upload_function_1_use_times", false)) {
            Logger2.logd(TAG, "onFunctionUseComplete haveUpload", false)
            return
        }
        val appInstallTime = PrefsHolder.prefs.getLong("sp_app_installed_timestamp", 0L)
        // An install time that was never stored reads as 0, which makes the gap exceed 24 h, so
        // nothing is counted.
        if (System.currentTimeMillis() - appInstallTime > 24 * 60 * 60 * 1000L) {
            Logger2.logd(TAG, "onFunctionUseComplete time out", false)
            return
        }
        var functionUseTimes = PrefsHolder.prefs.getInt("sp_function_1_use_times", 0)
        functionUseTimes += 1
        Logger2.logd(TAG, "onFunctionUseComplete functionUseTimes=$functionUseTimes", false)
        // The test is equality, so the event fires only when the count moves from 2 to 3. The flag
        // then stops later calls before they count.
        if (functionUseTimes == 3) {
            PrefsHolder.prefs.putBoolean("sp_have_upload_function_1_use_times", true)
            AnalyticsManager.instance()
                .recordMarketEvent("market_event_action_4", "fb_mobile_tutorial_completion")
            Logger2.logd(TAG, "onFunctionUseComplete upload 5 times", false)
        }
        PrefsHolder.prefs.putInt("sp_function_1_use_times", functionUseTimes)
    }
}
