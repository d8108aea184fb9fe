/*
 * A WorkManager worker that, when run, only writes a debug log entry and reports success, so it
 * never retries or fails.
 */
package com.zalsafen.filebin.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util2.Logger2

class NotifierSchedulerJob(
	context: Context,
	workerParameters: WorkerParameters
) : Worker(
	context,
	workerParameters
) {

	override fun doWork(): Result {
		Logger2.debug(TAG, "NotifierScheduler.onReceive()", true)

		return Result.success()
	}

	companion object {
		const val TAG: String = "NotifierSchedulerJob"
	}
}
