package com.zalsafen.filebin.module.scan.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalsafen.filebin.R

/**
 * Tells why the folder picker comes next (Android 11+ grants an app's data folder only through
 * it) and answers true when the user goes on, false when the user declines or backs out.
 */
class PermissionAlertDialogFragment : DialogFragment() {
    private var callback: ((Boolean) -> Unit)? = null

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.special_scan_permission_title)
            .setMessage(R.string.special_scan_permission_tip)
            .setPositiveButton(R.string.special_scan_permission_allow) { _, _ -> callback?.invoke(true) }
            .setNegativeButton(R.string.special_scan_permission_deny) { _, _ -> callback?.invoke(false) }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.invoke(false)
    }
}
