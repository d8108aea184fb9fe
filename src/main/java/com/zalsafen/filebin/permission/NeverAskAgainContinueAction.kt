/*
 * The continue button of the never-ask-again dialog runs this function object. It builds a new
 * PermissionsDispatcher request for the storage write permission and launches it immediately. It
 * passes on the rationale and denied callbacks it was constructed with.
 */
package com.zalsafen.filebin.permission

import androidx.fragment.app.FragmentActivity
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest

class NeverAskAgainContinueAction(
	private val activity: FragmentActivity,
	private val onShowRationale: PermissionRequest.() -> Unit,
	private val onPermissionDenied: () -> Unit,
	private val onNeverAskAgain: () -> Unit
) : () -> Unit {

	override fun invoke() {
		val permissions = arrayOf(
			"android.permission.WRITE_EXTERNAL_STORAGE"
		)
		// The last lambda is passed as the permission-granted callback; no never-ask-again callback is set
		activity.constructPermissionsRequest(
			*permissions,
			onShowRationale = onShowRationale,
			onPermissionDenied = onPermissionDenied,
			onNeverAskAgain = null,
			requiresPermission = onNeverAskAgain
		).launch()
	}
}
