/*
 * Hands an ad load result back to a suspended coroutine; a continuation accepts only one resume.
 */
package com.zalsafen.filebin.ad

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FileBinAdManagerSuspendLoadAdSuccessClosure1x1(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        continuation.resume(success)
    }
}
