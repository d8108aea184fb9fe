/*
 * Provides shared exclusion sets and reads comma-separated exclusion lists from remote config,
 * falling back to the caller's default string.
 */
package com.zalsafen.filebin.config

import android.content.Context
import app.util2.Logger2
import com.zalsafen.common.config.RemoteConfig
import java.util.HashSet

val mExcludeDirSet: HashSet<String> by lazy {
    HashSet<String>()
}

val mExcludeFileSet: HashSet<String> by lazy {
    HashSet<String>()
}

/**
 * Returns true for every context, whatever is passed in.
 */
fun isEnabled(context: Context): Boolean {
    return true
}

fun getExcludeFiles(key: String, default: String): Array<String> {
    // Remote
    var arr: Array<String>?
    try {
        val csv = RemoteConfig.getString(key, default)
        // split never returns an empty list, so a successful read always returns here; e.g. "a,b"
        // gives [a, b] and "" gives a single empty entry.
        val list = csv.split(",")
        if (list.isNotEmpty()) {
            val joinTypes = list.toTypedArray()
            Logger2.debug("getFBConfExcludeFiles", "key[$key] success[$list]", false)
            return joinTypes
        } else {
            arr = null
        }
    } catch (e: Exception) {
        arr = null
        Logger2.debug("getFBConfExcludeFiles", "key[$key] remote error", false)
    }

    // Default
    try {
        // Reached only when the remote read threw; the default string is split the same way.
        val list = default.split(",")
        if (list.isNotEmpty()) {
            arr = list.toTypedArray()
            Logger2.debug("getFBConfExcludeFiles", "key[$key] default[${list.size}]", false)
        }
    } catch (e: Exception) {
        arr = null
        Logger2.debug("getFBConfExcludeFiles", "key[$key] default error", false)
    }

    // Remote Or Default
    if (arr != null) {
        return arr
    }

    return arrayOf()
}
