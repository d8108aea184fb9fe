/*
 * Dismisses the held dialog, then runs the optional unlock action; the dialog handed to invoke is
 * not used.
 */
package com.zalsafen.filebin.dialog

import com.afollestad.materialdialogs.MaterialDialog

class UnlockDialogDismissCallback(
    private val dialog: MaterialDialog,
    private val onUnlock: (() -> Unit)?
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
        onUnlock?.invoke()
    }
}
