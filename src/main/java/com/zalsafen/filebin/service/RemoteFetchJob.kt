/*
 * Pulls and activates remote config as a WorkManager worker, then rebuilds the exclude-file
 * settings only when new values were activated. A partial wake lock, capped at ten seconds, keeps
 * the CPU awake during the blocking fetch and is released in the finally block.
 */
package com.zalsafen.filebin.service

import android.content.Context
import android.os.PowerManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util2.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ext.initExcludeFiles
import kotlinx.coroutines.runBlocking

/**
 * desc: 拉取远程配置
 */
class RemoteFetchJob(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    companion object {
        const val TAG = "RemoteFetchJob"
    }


    /**
     * Success is returned once the fetch coroutine finishes, whether or not new values were
     * activated.
     */
    override fun doWork(): Result {
        // Declared outside the try so the finally block can release it whichever way the body
        // exits.
        var wakeLock: PowerManager.WakeLock? = null
        try {
            val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fileBin:remoteFetch")
            // The timeout lets the lock lapse on its own after 10 seconds if the fetch hangs.
            wakeLock.acquire(10_000)
            Logger2.debug(TAG, "doWork", false)
            // runBlocking holds this worker's background thread until the suspend fetch returns.
            runBlocking {
                if (RemoteConfig.fetchAndActivate()) {
                    try {
                        // A failure here is only reported, so the job still returns success.
                        initExcludeFiles(applicationContext)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            return Result.success()
        } catch (e: Exception) {
            // Errors from the wake lock or the fetch end here and fall through to failure.
            Logger2.error(TAG, e.message, true)
        } finally {
            // Guarded separately so that an exception thrown in finally cannot replace the result
            // already being returned.
            try {
                wakeLock?.release()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        return Result.failure()
    }
}
