/*
 * On ad dismissal, runs handleFilePath on the given path and then onComplete, whatever adMark is.
 */
package app.market.event

import ads.cache.AdFillCallback
import app.core.client.kit.handleFilePath

/**
 * 广告回调：关闭广告后处理文件路径，再回调。
 */
class FileClearCallback(
    val filePath: String,
    val onComplete: () -> Unit
) : AdFillCallback() {
    override fun onDismissed(adMark: String) {
        filePath.handleFilePath()
        onComplete()
    }
}
