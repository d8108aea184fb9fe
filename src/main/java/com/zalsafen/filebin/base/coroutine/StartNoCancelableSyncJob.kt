/*
 * Launches the block in GlobalScope under NonCancellable, so cancelling the returned Job does not
 * stop its suspending calls.
 */
package com.zalsafen.filebin.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun startNoCancelableSyncJob(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch {
        withContext(NonCancellable) {
            // The block's receiver is the outer launch scope.
            block(this@launch)
        }
    }
}
