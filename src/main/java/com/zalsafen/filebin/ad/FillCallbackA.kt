package com.zalsafen.filebin.ad

import ads.cache.AdFillCallback

class FillCallbackA(
    private val onComplete: () -> Unit
) : AdFillCallback() {
    override fun onDismissed(adMark: String) {
        onComplete()
    }
}
