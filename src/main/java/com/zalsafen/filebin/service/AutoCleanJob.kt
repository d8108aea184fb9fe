/*
 * Runs the automatic trash cleanup as a WorkManager worker, holding a partial wake lock so the CPU
 * stays awake while FileAutoCleaner.autoClean works. An exception is logged and ends the work as
 * failed, and the lock is released in finally either way.
 */
package com.zalsafen.filebin.service

import android.content.Context
import android.os.PowerManager

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.trash.store.FileAutoCleaner
import app.util2.Logger2

class AutoCleanJob(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

  override fun doWork(): Result {
    var screenWakeLock: PowerManager.WakeLock? = null
    try {
      val pm: PowerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
      screenWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fileBin:autoclean")
      // The timeout lets the system drop the lock by itself if cleaning never returns.
      screenWakeLock.acquire(5 * 60 * 1000L /*5 minutes*/)
      FileAutoCleaner.autoClean(applicationContext)
      return Result.success()
    } catch (e: Exception) {
      Logger2.error(TAG, e.message, true)
      return Result.failure()
    } finally {
      try {
        screenWakeLock?.release()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  companion object {
    const val TAG = "AutoCleanJob"
  }
}
