package com.zalsafen.filebin.ad

import base.module.ads.listener.AdFillCallback

class FillCallbackC(
    private val onComplete: (() -> Unit)?
) : AdFillCallback() {
    override fun onAdRewarded(adMark: String) {
        onComplete?.invoke()
    }
}
