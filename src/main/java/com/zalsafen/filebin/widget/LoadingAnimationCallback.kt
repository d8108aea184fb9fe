/*
 * Runs when the loading animation ends: it sends an empty fill to the dialog's listener, marks the
 * launch ad as ready, then closes the dialog.
 */
package com.zalsafen.filebin.widget

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import base.app.common.ad.launch.state.AdContext

internal class LoadingAnimationCallback(private val dialog: LoadingDialog) :
    Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        dialog.listener?.onAdfill("")
        AdContext.launchAdReady.set(true)
        try {
            // Any exception from dismissal is swallowed, so the ready flag set above stays in
            // effect.
            dialog.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

}
