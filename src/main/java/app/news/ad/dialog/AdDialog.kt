/*
 * Dialog whose window, once created, gets a transparent background, a width of screen width minus
 * horizontalMargin, wrap-content height, the given gravity and the given dim amount.
 */
package app.news.ad.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.util.ScreenMetrics

class AdDialog(
  context: Context,
  val horizontalMargin: Int = 0,
  val gravity: Int = Gravity.CENTER,
  val dimAmount: Float = 0.5f
) : Dialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // For example, a screen width of 1080 with horizontalMargin 40 gives a 1040-wide window.
      setLayout(ScreenMetrics.screenWidth - horizontalMargin, ViewGroup.LayoutParams.WRAP_CONTENT)
      setGravity(gravity)
      setDimAmount(dimAmount)
    }
  }
}
