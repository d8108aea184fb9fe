/*
 * Shows a dialog with a transparent window background, caller-chosen gravity and dim amount, and a
 * width equal to the screen width minus widthOffset. The screen width comes from ScreenSize's
 * cache, which is filled on first use.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.common.DimenUtils
import app.util2.ScreenSize

class DimmedDialog(
    context: Context,
    private val widthOffset: Int,
    private val gravity: Int,
    private val dimAmount: Float
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))

            val ctx = this@DimmedDialog.context

            // The screen width is measured once and cached.
            val screenWidth = ScreenSize.count.takeIf { it != 0 }
                ?: DimenUtils.getScreenWidth(ctx).also { ScreenSize.count = it }

            // For example, a 1080 px screen with widthOffset 80 gives a 1000 px wide window, and
            // its height fits the content.
            setLayout(screenWidth - widthOffset, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(gravity)
            setDimAmount(dimAmount)
        }

    }
}
