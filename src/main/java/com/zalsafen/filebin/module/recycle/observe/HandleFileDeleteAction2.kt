/*
 * Binds path to the error callback; invoking it reports that path with the fixed reason "mkdirs
 * failed".
 */
package com.zalsafen.filebin.module.recycle.observe

internal class HandleFileDeleteAction2(
    private val action: (String, String) -> Unit,
    private val path: String
) : () -> Unit {
    override operator fun invoke() = action(path, "mkdirs failed")
}
