/*
 * Schedules the app's recurring background work through WorkManager and cancels alarms that were
 * set through AlarmManager. scheduleWorkers enqueues four periodic jobs under unique names, so
 * calling it again, for example on each start, does not add duplicates. Each job's policy decides
 * whether the existing schedule is replaced or kept. cancelAlarm does not depend on the workers.
 */
package app.scheduling

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.util2.Logger2
import com.zalsafen.filebin.notification.NotifierSchedulerJob
import com.zalsafen.filebin.service.AutoCleanJob
import com.zalsafen.filebin.service.RemoteFetchJob
import com.zalsafen.filebin.service.ServiceWatchdogJob
import java.util.concurrent.TimeUnit

/**
 * 调度管理类
 *
 */
object Scheduler {
    @SuppressLint("WrongConstant")
    @JvmStatic
    fun cancelAlarm(context: Context, receiverClass: Class<*>, requestCode: Int) {
        // FLAG_NO_CREATE: only look up an already scheduled broadcast
        val intent = PendingIntent.getBroadcast(context, requestCode, Intent(context, receiverClass), 0x20000000 or PendingIntent.FLAG_IMMUTABLE)
        // A null result means no matching broadcast exists, so there is nothing to cancel. The
        // requestCode and receiver class must equal the ones used when the alarm was set, or the
        // lookup misses.
        if (intent != null) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(intent)
        }
    }

    /**
     * Initialise workers.
     *
     * @param context The [Context]
     */
    @JvmStatic
    fun scheduleWorkers(context: Context?) {
        Logger2.debug("Scheduler", "startRemoteFetchWorker",false)

        // Runs about every 16 minutes, within the last 6 minutes of each period. REPLACE below
        // swaps in this request each time the method runs.
        val remoteFetchWorkRequest = PeriodicWorkRequest.Builder(
            RemoteFetchJob::class.java,
            16L,
            TimeUnit.MINUTES,
            6L,
            TimeUnit.MINUTES)
            .addTag("RemoteFetchJob")
            // The device-idle constraint exists only from API 23, so older versions get the
            // battery constraint alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                remoteFetchWorkRequest.setConstraints(Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .setRequiresDeviceIdle(true)
                    .build())
            } else {
                remoteFetchWorkRequest.setConstraints(Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .build())
            }
        // Throws if context is null. After this non-null assertion, the later calls use context
        // without one.
        WorkManager.getInstance(context!!)
            .enqueueUniquePeriodicWork("RemoteFetchJob", ExistingPeriodicWorkPolicy.REPLACE, remoteFetchWorkRequest.build())



        // Runs daily with a one-day flex, so it may run at any point in the day. KEEP leaves an
        // already enqueued schedule untouched.
        val cleanWorkRequest = PeriodicWorkRequest.Builder(
            AutoCleanJob::class.java,
            1L,
            TimeUnit.DAYS,
            1L,
            TimeUnit.DAYS
            )
            .addTag("AutoCleanJob")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cleanWorkRequest.setConstraints(
                Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresDeviceIdle(true)
                .build())
        } else {
            cleanWorkRequest.setConstraints(Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build()
            )
        }
        WorkManager.getInstance(context!!)
            .enqueueUniquePeriodicWork("AutoCleanJob", ExistingPeriodicWorkPolicy.KEEP, cleanWorkRequest.build())





        // Runs daily, within the last hour of each day-long period, with no constraints. KEEP
        // preserves its existing timing.
        val notifySchedulerRequest = PeriodicWorkRequest.Builder(
            NotifierSchedulerJob::class.java,
            1L,
            TimeUnit.DAYS,
            1L,
            TimeUnit.HOURS
            )
            .addTag("NotifierSchedulerJob")

        // don't need constraints

        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "NotifierSchedulerJob",
                ExistingPeriodicWorkPolicy.KEEP,
                notifySchedulerRequest.build()
            )



        val serviceWatchdogRequest = PeriodicWorkRequest.Builder(
            ServiceWatchdogJob::class.java,
            37L,
            TimeUnit.MINUTES,
            3L,
            TimeUnit.MINUTES
            )
            .addTag("ServiceWatchdogJob")

        // Uniqueness comes from the name "ServiceWatchdog", not from the tag. Changing the name
        // would leave the old work enqueued beside the new one.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "ServiceWatchdog",
                ExistingPeriodicWorkPolicy.REPLACE,
                serviceWatchdogRequest.build())
    }
}
