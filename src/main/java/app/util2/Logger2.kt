/*
 * Thin wrapper over android.util.Log that writes nothing until enabled is set to true. Each
 * message gets a prefixed tag, and with the pid flag the process and thread ids are prepended. All
 * the aliases below route into debug or error.
 */
package app.util2

import android.os.Process
import android.text.TextUtils
import android.util.Log

object Logger2 {
    @JvmField
    var enabled = false

    fun debug(tag: String, s: String?, pid: Boolean = false) {
        // Null or empty messages are dropped, which keeps the later s!! from throwing.
        if (enabled && !TextUtils.isEmpty(s)) {
            Log.d(toLogTag(tag), if (pid) withProcessInfo(s) else s!!)
        }
    }

    fun warn(tag: String, s1: String?, pid: Boolean = false) {
        if (enabled && !TextUtils.isEmpty(s1)) {
            Log.w(toLogTag(tag), if (pid) withProcessInfo(s1) else s1!!)
        }
    }

    fun error(tag: String, s: String?, pid: Boolean = false) {
        if (enabled && !TextUtils.isEmpty(s)) {
            Log.e(toLogTag(tag), if (pid) withProcessInfo(s) else s!!)
        }
    }

    fun logException(tag: String, e: Exception) {
        // Unlike the other methods, this one skips the empty-message check, so a null message is
        // logged as the text null after the ids.
        if (enabled) {
             Log.e(
                 toLogTag(tag), withProcessInfo(e.message)
             )
        }
    }

    // The other names that callers log under.
    fun log(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun logExt(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun logger(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun logd(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun logDebug(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun vLog(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun d(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun i(tag: String, s: String?, pid: Boolean = false) = debug(tag, s, pid)
    fun e(tag: String, e: Throwable) = error(tag, e.message, true)
    fun exception(tag: String, e: Throwable) = error(tag, e.message, true)

    fun toLogTag(tag: String): String {
        // Tags that contain sjx pass through unchanged. Any other tag, such as Scheduler, becomes
        // fileBin_logger_Scheduler.
        return if (tag.contains("sjx")) tag else "fileBin_logger_$tag"
    }

    fun withProcessInfo(s: String?): String {
        var info = ""
        try {
            // Produces text such as "pid:1234 tid:1250: message". If building it throws, the
            // result is the empty string.
            info = "pid:" + Process.myPid() + " tid:" + Process.myTid() + ": " + s
        } catch (e: Throwable) {
            // empty method body
        }
        return info
    }
}
