package lib.base.common.storage.prefs

import android.content.SharedPreferences
import app.prefs.PrefsHolder

/**
 * The proxy's preferences: the app's one store, PrefsHolder.session, under the names the proxy reads.
 */
object GlobalPreference {
    val preferences: SharedPreferences get() = PrefsHolder.session.prefs

    @JvmStatic
    fun getInstance() = this

    fun getData() = preferences

    fun getBoolean(key: String, defValue: Boolean) = PrefsHolder.session.getBoolean(key, defValue)

    fun getString(key: String, defValue: String) = PrefsHolder.session.getString(key, defValue)
}
