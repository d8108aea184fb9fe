/*
 * Adapts two lambdas to DeleteDialogFragment.CloseListener: apply runs applyCallback, cancel runs
 * cancelCallback only when non-null.
 */
package app.trash.dialog

import com.zalsafen.filebin.widget.DeleteDialogFragment

class DeleteDialogCallback(
    val cancelCallback: (() -> Unit)?,
    val applyCallback: () -> Unit
) :
    DeleteDialogFragment.CloseListener {
    override fun apply() {
        applyCallback()
    }

    override fun cancel() {
        cancelCallback?.invoke()
    }
}
