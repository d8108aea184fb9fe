/*
 * WorkManager worker whose only work is logging one debug line and returning success, so each
 * scheduled run finishes at once without retry.
 */
package com.belvolin.booster.cleaner.message

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters):
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d(TAG, "Performing long running task in scheduled job")
        return Result.success()
    }

    companion object {
        /**
         * Log tag for the debug line above.
         */
        const val TAG = "MyWorker"
    }

}
