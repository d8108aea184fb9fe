/*
 * On ad dismissal, appends the formatted date of timestampMillis to a comma-joined list kept under
 * a per-scene key, then calls onUnlock.
 */
package app.market.event

import ads.cache.AdFillCallback
import app.prefs.PrefsHolder
import app.util2.DateFormatter
import java.util.Date

/**
 * 广告回调：关闭广告后写入本月已解锁的日期，再回调。
 */
class MonthUnlockCallback(
    val sceneType: Int,
    val timestampMillis: Long,
    val onUnlock: () -> Unit
) : AdFillCallback() {
    override fun onDismissed(adMark: String) {
        val day = DateFormatter.sdf.format(Date(timestampMillis))
        // Scene types other than 17, 33 and 49 fall back to the image key.
        val key = when (sceneType) {
            17 -> "scan_unlock_month_image"
            33 -> "scan_unlock_month_video"
            49 -> "scan_unlock_month_audio"
            else -> "scan_unlock_month_image"
        }
        val existing = PrefsHolder.prefs.getString(key, "")
        // The substring check skips a date already stored. With an empty list, the first append
        // stores ",day".
        if (!existing.contains(day)) {
            PrefsHolder.prefs.putString(key, "$existing,$day")
        }
        onUnlock()
    }
}
