package app.common

import android.content.Context
import androidx.core.content.ContextCompat
import app.prefs.PrefsHolder
import com.zalsafen.filebin.base.ext.appContext

/** Sizes, colours and small values from the app's resources. */
object DimenUtils {
    fun resolveColor(colorRes: Int): Int = ContextCompat.getColor(appContext, colorRes)

    fun isPrivacyAccepted(): Boolean = PrefsHolder.prefs.getBoolean("privacy_policy_accepted", false)

    /** A fresh unique id for a list row. */
    fun createId(): String = java.util.UUID.randomUUID().toString()

    fun getString(resId: Int): String = appContext.getString(resId)
}
