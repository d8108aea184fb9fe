/*
 * Lets a dialog button proceed with the pending permission request it holds.
 */
package com.zalsafen.filebin.permission

import permissions.dispatcher.PermissionRequest

class ShowRationaleContinueAction(
	private val request: PermissionRequest
) : () -> Unit {

	override fun invoke() {
		request.proceed()
	}
}
