/*
 * Reuses the reward-ad alert layout as a dimmed confirm/cancel dialog, filled with scan-specific
 * message, button and notice strings. Each button stores the choice, calls the optional
 * CloseListener and dismisses. When the view is destroyed, the stored choice is published as a
 * fragment result. A close without a button press publishes false, the starting value.
 */
package com.zalsafen.filebin.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalsafen.filebin.R
import android.view.Gravity
import app.common.DimenUtils
import app.dialog.DimmedDialog

class RewardAdScanDialogFragment : DialogFragment() {
    companion object {
        const val ALERT_DIALOG_REQUEST = "alert_dialog_request"
        const val ALERT_DIALOG_RESULT = "alert_dialog_result"
    }

    interface CloseListener {
        fun cancel()

        fun apply()
    }

    private var result = false

    var mCloseListener: CloseListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DimmedDialog(requireActivity(), DimenUtils.dpToPx(16f), Gravity.CENTER, 0.6f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reward_ad_alert, container, false)
    }

    override fun onDestroyView() {
        // Published before super, under ALERT_DIALOG_REQUEST with the boolean keyed by
        // ALERT_DIALOG_RESULT, so a result listener registered on the parent FragmentManager with
        // that key gets it.
        setFragmentResult(ALERT_DIALOG_REQUEST, bundleOf(ALERT_DIALOG_RESULT to result))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val confirmView = view.findViewById<TextView>(R.id.tv_confirm)
        val tipsView = view.findViewById<TextView>(R.id.tv_tips)

        val tips = getString(R.string.scan_dialog_content_tip)
        val confirmTips = getString(R.string.scan_dialog_confirm_tip)
        val advertTips = getString(R.string.scan_dialog_advert_tip)

        contentView.text = tips
        // Replaces the layout's confirm label, since the layout is shared with the alert dialog.
        confirmView.text = confirmTips
        tipsView.text = advertTips

        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            result = false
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
