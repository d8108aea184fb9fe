/*
 * Runs the optional completion action when the ad reports a reward; a null action does nothing.
 */
package com.zalsafen.filebin.ad

import ads.cache.AdFillCallback

class RewardFillCallback(
    private val onComplete: (() -> Unit)?
) : AdFillCallback() {
    override fun onRewarded(adMark: String) {
        onComplete?.invoke()
    }
}
