/*
 * Decides whether an ad may show at a position. The global switch from the host navigator must be
 * on, then passesAdRules checks the position's own switch and its minimum gap since the last show.
 * The key-based entry points first look up the bean through AdDisplayConfigManager and then share
 * the same rules. lastShownTimes is only read here, so callers must record show times in it for
 * the gap to take effect.
 */
package app.ad.gate

import android.util.Log
import app.settings.DebugConfig
import app.trash.host.AppHolder
import com.zalsafen.ad.bean.AdPositionBean
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.ad.FileBinAdManager

/**
 * 广告展示判断：总开关、位置开关与展示间隔。
 */
object RemoteConfig2 {

    /** 上次展示广告时间 key -> time */
    val lastShownTimes = HashMap<String, Long>()

    /**
     * Read on every access, so a change in the navigator's switch applies to the next check.
     */
    val isAdSwitchOn: Boolean
        get() = AppHolder.sRealInstance.navigator.isAdSwitchOn

    fun canShowAd(bean: AdPositionBean?): Boolean {
        if (!isAdSwitchOn) return false
        return passesAdRules(bean)
    }

    /** 是否可展示该 position 的广告（已考虑开关与间隔）。 */
    fun canShowAdAt(positionKey: String): Boolean {
        if (!isAdSwitchOn) return false
        return passesAdRules(AdDisplayConfigManager.getInstance().getPosition(positionKey))
    }

    // The names the screens ask under.
    fun isAdEnabled(bean: AdPositionBean?) = canShowAd(bean)
    fun isPositionEnabled(bean: AdPositionBean?) = canShowAd(bean)
    fun getBoolean(positionKey: String) = canShowAdAt(positionKey)
    fun isEnabled(positionKey: String) = canShowAdAt(positionKey)

    /** 开关/间隔检查，不通过时打调试日志 */
    fun passesAdRules(bean: AdPositionBean?): Boolean {
        // A null bean is refused, and only logged in debug builds.
        if (bean == null) {
            if (DebugConfig.isDebug) {
                Log.d(FileBinAdManager.TAG, "needShowAdvert false because adPositionBean is null")
            }
            return false
        }
        if (!bean.adSwitch) {
            val message = "needShowAdvert false because adSwitch close ${bean.position}"
            if (DebugConfig.isDebug) {
                Log.d(FileBinAdManager.TAG, message)
            }
            return false
        }
        // A zero or negative interval means no spacing, so the position passes at once.
        if (bean.adIntervalInSeconds <= 0) {
            return true
        }
        val position = bean.position
        // A position with no recorded show falls back to 0, so diff is the full current time and
        // the check below passes.
        val lastShownTime = lastShownTimes[position] ?: 0L
        val diff = System.currentTimeMillis() - lastShownTime
        // The comparison is done in Long and is strict. For example, with an interval of 30 and a
        // last show 20 000 ms ago, 20 000 > 30 000 is false, so the ad is refused.
        if (diff > bean.adIntervalInSeconds * 1000L) {
            return true
        }
        val message = "needShowAdvert false because not match Interval diff=$diff ${bean.position}"
        if (DebugConfig.isDebug) {
            Log.d(FileBinAdManager.TAG, message)
        }
        return false
    }

}
