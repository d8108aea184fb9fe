/*
 * Runs when the storage permission request reports never ask again. It logs the event, then shows
 * a RationaleDialog with the storage title and message.
 */
package com.zalsafen.filebin.permission

import androidx.fragment.app.FragmentActivity
import app.common.DimenUtils
import app.util2.Logger2
import com.zalsafen.filebin.R
import permissions.dispatcher.PermissionRequest

class OnNeverAskAgainAction(
	private val activity: FragmentActivity,
	private val onShowRationale: PermissionRequest.() -> Unit,
	private val onPermissionDenied: () -> Unit,
	private val onNeverAskAgain: () -> Unit
) : () -> Unit {

	override fun invoke() {
		Logger2.debug("FileBinPermission", "onNeverAskAgain", false)

		val dialog = RationaleDialog.newInstance(
			DimenUtils.getFormattedString(R.string.permission_storage_title, DimenUtils.getString(R.string.app_name_main)),
			DimenUtils.getString(R.string.permission_storage_message)
		)
		// Continue starts a new permission request, using the same callbacks this action was built
		// with.
		dialog.continueAction = NeverAskAgainContinueAction(
			activity,
			onShowRationale,
			onPermissionDenied,
			onNeverAskAgain
		)
		// Cancel maps directly to the denied callback, so the caller handles it as an ordinary
		// denial.
		dialog.cancelAction = NeverAskAgainCancelAction(
			onPermissionDenied
		)
		dialog.show(activity.supportFragmentManager, "rationaleDialog")
	}
}
