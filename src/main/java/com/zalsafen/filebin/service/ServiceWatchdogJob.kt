/*
 * Runs periodically as a watchdog. It starts the FileBinManager service when its serviceRunning
 * flag is false and otherwise broadcasts WORKERS_CHECK. Any exception is logged and turns the
 * result into failure.
 */
package com.zalsafen.filebin.service

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import app.util2.Logger2

class ServiceWatchdogJob(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    companion object {
        const val TAG = "ServiceWatchdogJob"
    }

    override fun doWork(): Result {
        try {
            Logger2.debug(TAG, "onReceive WatchdogReceiver schedule", true)
            // Only one of the two actions runs on each pass: a start when the service is down, or
            // the check broadcast when it is up.
            if (!FileBinManager.serviceRunning) {
                Logger2.debug(TAG, "startService manager after watchdog scheduler", true)
                FileBinManager.startService(applicationContext)
            } else {
                applicationContext.sendBroadcast(Intent("com.zalsafen.filebin.WORKERS_CHECK"))
            }
            return Result.success()
        } catch (e: Exception) {
            Logger2.debug(TAG, "onReceive failure: ${e.message}", true)
        }

        return Result.failure()
    }
}
