/*
 * Handles the rationale step of a permission request. It logs the step, then shows a
 * RationaleDialog with the storage title and message, and the dialog's buttons settle the
 * PermissionRequest that was passed in.
 */
package com.zalsafen.filebin.permission

import androidx.fragment.app.FragmentActivity
import app.common.DimenUtils
import app.util2.Logger2
import com.zalsafen.filebin.R
import permissions.dispatcher.PermissionRequest

class OnShowRationaleAction(
	private val activity: FragmentActivity
) : (PermissionRequest) -> Unit {

	override fun invoke(request: PermissionRequest) {
		Logger2.debug("FileBinPermission", "onShowRationale", false)

		val dialog = RationaleDialog.newInstance(
			DimenUtils.getFormattedString(R.string.permission_storage_title, DimenUtils.getString(R.string.app_name_main)),
			DimenUtils.getString(R.string.permission_storage_message)
		)
		// Each button resolves the same pending request: continue calls proceed(), cancel calls
		// cancel().
		dialog.continueAction = ShowRationaleContinueAction(
			request
		)
		dialog.cancelAction = ShowRationaleCancelAction(
			request
		)
		// The dialog is attached to this activity's support fragment manager under the same tag as
		// the never-ask-again dialog.
		dialog.show(activity.supportFragmentManager, "rationaleDialog")
	}
}
