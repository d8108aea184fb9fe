package com.zalsafen.filebin.permission

class ShowRationaleContinueAction(
	private val request: p.a.a
) : () -> Unit {

	/**
	 * Runs from the rationale dialog's positive button, before the dialog dismisses.
	 */
	override fun invoke() {
		request.a()
	}
}
