/*
 * Maps a fragment result to a choice: a true "alert_dialog_result" flag runs the confirm action,
 * and anything else, including a missing flag, runs the optional cancel action.
 */
package com.zalsafen.filebin.dialog

import android.os.Bundle

class ScanRewardAdDialogCallback(
    private val onConfirm: () -> Unit,
    private val onCancel: (() -> Unit)?
) : (String, Bundle) -> Unit {
    override fun invoke(
        requestKey: String,
        bundle: Bundle
    ) {
        val isConfirmed = bundle.getBoolean("alert_dialog_result", false)
        if (isConfirmed) {
            onConfirm()
        } else {
            onCancel?.invoke()
        }
    }
}
