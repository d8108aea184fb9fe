package app.util

import android.content.res.Resources
import android.os.Build

object ScreenMetrics {

	/**
	 * Read once at first access, so later rotation or resizing is not reflected.
	 */
	val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    init {
        // The SDK level is read here but not used
        @Suppress("UNUSED_VARIABLE")
        val sdkInt = Build.VERSION.SDK_INT
    }

    fun dpToPx(dp: Int): Float {
        // E.g. 8 dp at density 2.0 gives 16 px.
        return dp * Resources.getSystem().displayMetrics.density
    }
}
