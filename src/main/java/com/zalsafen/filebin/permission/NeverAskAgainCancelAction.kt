/*
 * Wraps a callback as a plain function object that a dialog's cancel button can run.
 */
package com.zalsafen.filebin.permission

class NeverAskAgainCancelAction(
	private val action: () -> Unit
) : () -> Unit {

	override fun invoke() {
		action()
	}
}
