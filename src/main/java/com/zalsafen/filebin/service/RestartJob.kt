/*
 * Sends the com.zalsafen.filebin.RESTART broadcast each time WorkManager runs it and always
 * reports success.
 */
package com.zalsafen.filebin.service

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util2.Logger2

class RestartJob(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    companion object {
        const val TAG = "RestartJob"
    }


    override fun doWork(): Result {
        Logger2.debug(TAG, "RestartReceiver.onReceive", true)
        val localIntent = Intent("com.zalsafen.filebin.RESTART")
        applicationContext.sendBroadcast(localIntent)
        return Result.success()
    }
}
