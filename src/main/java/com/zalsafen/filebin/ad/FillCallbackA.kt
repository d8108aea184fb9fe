package com.zalsafen.filebin.ad

import base.module.ads.listener.AdFillCallback

class FillCallbackA(
    private val onComplete: () -> Unit
) : AdFillCallback() {
    override fun onAdClosed(adMark: String) {
        onComplete()
    }
}
