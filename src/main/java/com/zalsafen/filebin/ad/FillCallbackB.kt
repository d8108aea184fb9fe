package com.zalsafen.filebin.ad

import base.module.ads.listener.AdFillCallback

class FillCallbackB(
    private val onComplete: () -> Unit
) : AdFillCallback() {
    override fun onAdClosed(adMark: String) {
        onComplete()
    }
}
