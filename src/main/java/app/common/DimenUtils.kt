package app.common

import android.content.Context
import androidx.core.content.ContextCompat
import app.prefs.PrefsHolder
import com.zalsafen.filebin.base.ext.appContext
import java.io.File

/** Sizes, colours and small values from the app's resources. */
object DimenUtils {
    fun resolveColor(colorRes: Int): Int = ContextCompat.getColor(appContext, colorRes)

    fun isPrivacyAccepted(): Boolean = PrefsHolder.prefs.getBoolean("privacy_policy_accepted", false)

    fun getScreenWidth(context: Context?): Int = (context ?: appContext).resources.displayMetrics.widthPixels

    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    fun dp2px(dp: Float): Int = (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()

    fun dpToPx(dp: Float): Int = dp2px(dp)

    fun dp(dp: Float): Int = dp2px(dp)

    fun toPx(dp: Float): Int = dp2px(dp)

    fun getStringArray(resId: Int): Array<String> = appContext.resources.getStringArray(resId)

    /** A uri string counts as given; a plain path must name an existing file. */
    fun isValidPath(isUri: Boolean, path: String?): Boolean =
        !path.isNullOrEmpty() && (isUri || File(path).exists())

    /** A fresh unique id for a list row. */
    fun createId(): String = java.util.UUID.randomUUID().toString()

    fun getString(resId: Int): String = appContext.getString(resId)

    fun getFormattedString(resId: Int, arg: String): String = appContext.getString(resId, arg)

    /** A fresh unique name for a file copied into the trash. */
    fun tempName(): String = "${System.currentTimeMillis()}_${(1000..9999).random()}"

    fun newNamePrefix(): String = tempName()

    /** Marks an app of the special scan unlocked ("[package]" in "special_scan_apps_data_path", as SpecialScanViewModel reads). */
    fun saveUnlockedApp(packageName: String) {
        val unlocked = PrefsHolder.prefs.getString("special_scan_apps_data_path", "")
        if (!unlocked.contains("[$packageName]")) PrefsHolder.prefs.putString("special_scan_apps_data_path", "$unlocked[$packageName]")
    }
}
