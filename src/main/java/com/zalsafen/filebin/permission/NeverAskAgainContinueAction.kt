package com.zalsafen.filebin.permission

import androidx.fragment.app.FragmentActivity
import p.a.c.d_2
import permissions.dispatcher.ktx.PermissionsRequesterImpl

class NeverAskAgainContinueAction(
	private val activity: FragmentActivity,
	private val onShowRationale: p.a.a.() -> Unit,
	private val onPermissionDenied: () -> Unit,
	private val onNeverAskAgain: () -> Unit
) : () -> Unit {

	/**
	 * Builds a fresh requester on each invoke and starts it right away; only write external
	 * storage is requested.
	 */
	override fun invoke() {
		val permissions = arrayOf(
			"android.permission.WRITE_EXTERNAL_STORAGE"
		)
		// The last lambda is passed as the permission-granted callback; no never-ask-again callback is set
		PermissionsRequesterImpl(
			permissions,
			activity,
			onShowRationale,
			onPermissionDenied,
			onNeverAskAgain,
			null,
			d_2.b
		).a()
	}
}
