/*
 * Runs the unlock action, then dismisses the held dialog and logs a click on the deep-scan unlock
 * alert; an exception from the action skips both later steps.
 */
package com.zalsafen.filebin.dialog

import com.afollestad.materialdialogs.MaterialDialog
import com.zalsafen.filebin.analytics.AnalyticsManager

class UnlockDialogUnlockCallback(
    private val onUnlock: () -> Unit,
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        onUnlock()
        dialog.dismiss()
        AnalyticsManager.getInstance().recordEvent("filebin_deepscan_unlockalert", "click")
    }
}
