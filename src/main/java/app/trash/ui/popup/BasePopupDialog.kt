/*
 * Base dialog that, on creation, shows contentView with no title bar in a transparent window
 * spanning full width and wrapping its height. Gravity and dim amount come from CenterPopupDialog
 * fields, so context and contentView must be non-null and the instance must be a
 * CenterPopupDialog.
 */
package app.trash.ui.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.zalsafen.filebin.R

abstract class BasePopupDialog(context: Context?, @JvmField var contentView: View?) :
    Dialog(context!!, R.style.ScenePopupDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView!!)
        // onCreate runs on first show, after CenterPopupDialog's init has stored its gravity and
        // dimAmount, so the values read here are the constructor arguments.
        val popup = this as CenterPopupDialog
        if (popup.window != null) {
            val window = popup.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(popup.gravity)
            window.setDimAmount(popup.dimAmount)
        }
        // key events are never consumed here
        setOnKeyListener { _, _, _ -> false }
    }
}
