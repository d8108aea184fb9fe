/*
 * A dimmed confirm/cancel dialog whose message is a tip string with a tinted icon drawn inline at
 * its end. onViewCreated builds that text and falls back to the plain tip if anything fails. Each
 * button stores the choice, calls the optional CloseListener, then dismisses with state loss
 * allowed.
 */
package com.zalsafen.filebin.widget

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import com.zalsafen.filebin.R
import android.view.Gravity
import app.common.DimenUtils
import app.dialog.DimmedDialog

class RewardAdAlertDialogFragment : DialogFragment() {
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
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<TextView>(R.id.tv_content)

        val tips = getString(R.string.recovery_dialog_content_tip)
        // The marker is added so the ImageSpan has characters to cover; when the span is applied,
        // the icon is drawn in its place.
        val replaceIcon = tips + "#replaceIcon#"
        try {
            val spannable = SpannableString(replaceIcon)
            // 获取要添加的图片
            val myDrawable = ContextCompat.getDrawable(view.context,R.mipmap.ic_recover)!!
            // The drawable is wrapped so the tint can be set through DrawableCompat on every API
            // level.
            val wrappedDrawable = DrawableCompat.wrap(myDrawable)
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
            )
            // 要替换的符号的下标
            val end = replaceIcon.length
            // The span covers exactly the 13-character marker; a 20-character tip gives start 20
            // and end 33.
            val start = replaceIcon.indexOf("#replaceIcon#")
            val lineHeight = contentView.lineHeight.toInt()
            // The icon is square, one text line high, so it fits the line without making it
            // taller.
            wrappedDrawable.setBounds(0, 0, lineHeight, lineHeight)
            spannable.setSpan(
                ImageSpan(wrappedDrawable),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            contentView.text = spannable
        } catch (e: Exception) {
            // On any failure, such as a missing drawable tripping the !! above, only the plain tip
            // is shown.
            contentView.text = tips
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            result = false
            mCloseListener?.cancel()
            // Allowing state loss lets the dialog close even after the host has saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            result = true
            mCloseListener?.apply()
            dismissAllowingStateLoss()
        }
    }

    fun setCloseCallback(listener: CloseListener) {
        mCloseListener = listener
    }
}
