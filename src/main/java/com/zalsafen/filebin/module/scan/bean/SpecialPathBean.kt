/*
 * Data class pairing an app name and package with one optional path and an optional path list,
 * plus three mutable flags and an integer state.
 */
package com.zalsafen.filebin.module.scan.bean

import androidx.annotation.Keep

@Keep
data class SpecialPathBean(
    val appName: String,
    val packageName: String,
    val extraPath: String?,
    val extraPaths: List<String>? = emptyList(),
    var lockState: Boolean = false,
    var permissionGranted: Boolean = false,
    var isFootTip: Boolean = false,
    var state: Int = 0
) {
}
