package com.zalsafen.filebin.permission

class ShowRationaleCancelAction(
	private val request: p.a.a
) : () -> Unit {

	/**
	 * Runs from the rationale dialog's negative button, before the dialog dismisses.
	 */
	override fun invoke() {
		request.cancel()
	}
}
