package base.module.common.ad

import ads.cache.AdFillCallback
import app.common.DimenUtils

/**
 * 广告回调：关闭广告后记下已解锁的应用，再回调。
 */
class UnlockSpecialRewardAdCallback(
    val packageName: String,
    val onUnlock: () -> Unit
) : AdFillCallback() {
    override fun onDismissed(adMark: String) {
        DimenUtils.saveUnlockedApp(packageName)
        onUnlock()
    }
}
