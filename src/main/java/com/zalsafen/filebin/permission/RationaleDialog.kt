/*
 * A dialog fragment that shows a title and message with cancel and continue buttons. Each button
 * runs its optional callback and then dismisses the dialog. Callers create it with newInstance,
 * assign both actions, then call show. Only the two texts are stored in arguments; the actions
 * exist only as fields.
 */
package com.zalsafen.filebin.permission

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.util2.Logger2
import com.zalsafen.filebin.R

class RationaleDialog : DialogFragment() {

	var cancelAction: (() -> Unit)? = null
	var continueAction: (() -> Unit)? = null

	var title: String = ""
	var message: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing bundle or key falls back to an empty string, so the dialog shows blank text
		// instead of failing.
		title = arguments?.getString(EXTRA_TITLE) ?: ""
		message = arguments?.getString(EXTRA_MESSAGE) ?: ""
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// API 23 and above use the Material dialog theme overlay; older versions use the light
		// Material dialog theme.
		val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AlertDialog.Builder(
				requireContext(),
				android.R.style.ThemeOverlay_Material_Dialog
			)
		} else {
			AlertDialog.Builder(
				requireContext(),
				android.R.style.Theme_Material_Light_Dialog
			)
		}.setTitle(title)
			.setMessage(message)
			.setNegativeButton(android.R.string.cancel) { _, _ ->
				cancelAction?.invoke()
				dismiss()
			}
			.setPositiveButton(R.string.str_continue) { _, _ ->
				Logger2.debug("FileBinPermission", "RationaleDialog continue", false)
				continueAction?.invoke()
				dismiss()
			}
			.create()

		// A touch outside the dialog does not close it, so no action runs unless a button is
		// pressed.
		builder.setCanceledOnTouchOutside(false)
		return builder
	}

	companion object {

		const val EXTRA_TITLE = "extra_title"
		const val EXTRA_MESSAGE = "extra_message"

		fun newInstance(
			title: String,
			message: String
		): RationaleDialog {
			val bundle = bundleOf(
				EXTRA_TITLE to title,
				EXTRA_MESSAGE to message
			)
			return RationaleDialog().apply {
				arguments = bundle
			}
		}
	}
}
