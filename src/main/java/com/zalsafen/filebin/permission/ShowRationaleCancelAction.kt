/*
 * Lets a dialog button cancel the pending permission request it holds.
 */
package com.zalsafen.filebin.permission

import permissions.dispatcher.PermissionRequest

class ShowRationaleCancelAction(
	private val request: PermissionRequest
) : () -> Unit {

	override fun invoke() {
		request.cancel()
	}
}
