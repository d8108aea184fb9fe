package app.trash.ui.popup

import android.content.Context
import android.view.View

/**
 * Popup whose gravity and dimAmount, replaced by the constructor arguments in init, are read by
 * BasePopupDialog.onCreate when first shown.
 */
class CenterPopupDialog(context: Context?, contentView: View?, gravity: Int, dimAmount: Float):BasePopupDialog(context,contentView) {
    @JvmField
    var gravity = 17
    @JvmField
    var dimAmount = 0.5f

    init {
        this.gravity = gravity
        this.dimAmount = dimAmount
    }

    override fun show() {
        super.show()
    }
}
