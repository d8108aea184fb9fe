/*
 * Shows the delete alert layout as a centered confirm/cancel dialog inside a DimmedDialog. A
 * caller sets an optional CloseListener through setCloseCallback or the public field. Each button
 * stores the choice in result, calls the listener, then dismisses the dialog.
 */
package com.zalsafen.filebin.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalsafen.filebin.R
import android.view.Gravity
import app.common.DimenUtils
import app.dialog.DimmedDialog

class DeleteDialogFragment : DialogFragment() {
    companion object {
        const val ALERT_DIALOG_REQUEST = "alert_dialog_request"
        const val ALERT_DIALOG_RESULT = "alert_dialog_result"
    }

    interface CloseListener {
        fun cancel()

        fun apply()
    }

    /**
     * Holds the last button choice: true after confirm, false after cancel or before any press.
     */
    private var result = false

    var mCloseListener: CloseListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 40dp is converted to pixels before it is passed, so the value scales with screen
        // density.
        return DimmedDialog(requireActivity(), DimenUtils.dpToPx(40f), Gravity.CENTER, 0.6f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_delete_alert, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            result = false
            // The listener runs before dismiss, so it is called while the dialog is still showing;
            // a null listener only skips the callback.
            mCloseListener?.cancel()
            dismiss()
        }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            result = true
            mCloseListener?.apply()
            dismiss()
        }
    }

    fun setCloseCallback(listener: CloseListener) {
        mCloseListener = listener
    }

}
