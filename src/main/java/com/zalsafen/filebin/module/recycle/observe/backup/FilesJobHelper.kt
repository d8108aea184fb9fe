/*
 * Holds shared backup scheduling state, a ten-second interval constant, a single-thread executor
 * created on first use, and a suspending helper that waits and then runs a task.
 */
package com.zalsafen.filebin.module.recycle.observe.backup

import app.util2.Logger2
import kotlinx.coroutines.delay
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FilesJobHelper {
    @JvmField
    var backupScheduled: Boolean = false
    @JvmField
    var lastBackupTime: Long = 0
    const val BACKUP_INTERVAL_MS = 10000L
    private val executorLazy = lazy {
        Executors.newSingleThreadExecutor()
    }

    val executor: ExecutorService get() = executorLazy.value

    suspend fun backupAfterDelay(leftInterval: Long, runnable: () -> Unit) {
        // Waits one second beyond leftInterval, so 4000 gives 5000 ms, and exceptions from
        // runnable are swallowed.
        delay(leftInterval + 1000L)
        try {
            runnable()
        } catch (unused: Exception) {
        }
        Logger2.debug("checkNeedBackup", "backupAfterDelay left $leftInterval", false)
    }
}
