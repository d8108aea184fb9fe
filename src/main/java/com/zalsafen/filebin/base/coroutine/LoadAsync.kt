/*
 * Runs a blocking block inside an async Deferred that resolves to the block's result. The Deferred
 * resolves to null if the block throws or runs past the timeout.
 */
package com.zalsafen.filebin.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

/**
 * With timeoutMillis 500 and a block that sleeps for 2 s, withTimeout cancels the work and
 * runInterruptible interrupts the IO thread. The timeout exception is an Exception, so it is
 * caught and the result is null.
 */
fun CoroutineScope.loadAsync(timeoutMillis: Long, block: () -> Any?) = async(start = CoroutineStart.DEFAULT) {
    try {
        // a non-positive timeout runs the block without a time limit
        if (timeoutMillis <= 0) {
            // This path stays on the caller scope's dispatcher and cannot be interrupted.
            block()
        } else {
            withTimeout(timeoutMillis) {
                runInterruptible(Dispatchers.IO) {
                    block()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
