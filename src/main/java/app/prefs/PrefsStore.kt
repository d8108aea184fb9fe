/*
 * Wraps one private SharedPreferences file, opened from the app context when a subclass is built.
 * Getters take an optional default as a vararg and use its first element or a fixed fallback.
 * Setters write asynchronously through apply, and each put method forwards to an overridable put*2
 * method.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.zalsafen.filebin.base.ext.getAppContext

abstract class PrefsStore(fileName: String) {
    val prefs: SharedPreferences = getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * A missing boolean defaults to true, while the other getters fall back to zero or empty;
     * isEnabled relies on this.
     */
    open fun getBoolean(key: String, vararg defValue: Boolean) = prefs.getBoolean(key, if (defValue.isEmpty()) true else defValue[0])
    open fun getFloat(key: String, vararg defValue: Float) = prefs.getFloat(key, if (defValue.isEmpty()) 0F else defValue[0])
    open fun getInt(key: String, vararg defValue: Int) = prefs.getInt(key, if (defValue.isEmpty()) 0 else defValue[0])
    open fun getLong(key: String, vararg defValue: Long) = prefs.getLong(key, if (defValue.isEmpty()) 0L else defValue[0])
    /**
     * If the default passed is null and the key is missing, getString gets null and the !! throws.
     */
    open fun getString(key: String, vararg defValue: String?): String = prefs.getString(key, if (defValue.isEmpty()) "" else defValue[0])!!

    open fun putBoolean2(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    open fun putFloat2(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
    open fun putInt2(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    open fun putLong2(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    open fun putString2(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)
    fun putInt(key: String, value: Int) = putInt2(key, value)
    fun putLong(key: String, value: Long) = putLong2(key, value)
    fun putString(key: String, value: String) = putString2(key, value)

    /** A switch that is on until it is turned off. */
    fun isEnabled(key: String) = getBoolean(key)
}
