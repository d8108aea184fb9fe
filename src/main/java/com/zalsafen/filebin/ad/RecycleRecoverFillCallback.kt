/*
 * Runs the supplied completion action when the ad is dismissed, ignoring the ad mark.
 */
package com.zalsafen.filebin.ad

import ads.cache.AdFillCallback

class RecycleRecoverFillCallback(
    private val onComplete: () -> Unit
) : AdFillCallback() {
    override fun onDismissed(adMark: String) {
        onComplete()
    }
}
