/*
 * Reports true once the held lifecycle has reached CREATED and until it is destroyed.
 */
package com.zalsafen.filebin.ad

import androidx.lifecycle.Lifecycle

class FileBinAdManagerFillUnifiedBannerAdClosure(
    private val lifecycle: Lifecycle
) : () -> Boolean {
    override fun invoke(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }
}
