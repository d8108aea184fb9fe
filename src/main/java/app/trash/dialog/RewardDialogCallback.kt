/*
 * Adapts two lambdas to RewardAdAlertDialogFragment.CloseListener: apply always runs
 * applyCallback, cancel runs cancelCallback only if non-null.
 */
package app.trash.dialog

import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment

class RewardDialogCallback(
    val cancelCallback: (() -> Unit)?,
    val applyCallback: () -> Unit
) :
    RewardAdAlertDialogFragment.CloseListener {
    override fun apply() {
        applyCallback()
    }

    override fun cancel() {
        cancelCallback?.invoke()
    }
}
