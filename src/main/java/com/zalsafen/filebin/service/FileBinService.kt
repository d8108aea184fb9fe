/*
 * Keeps the file and app protection running as a foreground service and tears it down again. The
 * first onStartCommand sets the shared FileBinManager flag `started`, registers the broadcast
 * receivers, computes a storage signature off the main thread, reschedules alarms and workers, and
 * launches three one-shot threads for file protection, app protection and trash-table cleanup.
 * onDestroy undoes this in reverse, unregistering the receivers only while `started` is set. A
 * stop can be requested through a shared LiveData, or by the files thread when protection fails to
 * start. Both paths go through stopServiceSafely.
 */
package com.zalsafen.filebin.service

import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zalsafen.filebin.R
import com.zalsafen.filebin.db.provider.DumpsterContentProvider
import com.zalsafen.filebin.db.provider.FileSystemContentProvider
import com.zalsafen.filebin.module.recycle.app.AppProtectHandler
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import com.zalsafen.filebin.module.recycle.observe.FileBinManager

import app.cache.LiveDataCache
import app.prefs.PrefsHolder
import app.trash.host.AppHolder
import notification.NotificationHelper
import notification.BaseReceiver as NotificationReceiver
import app.recycle.protect.ExternalFilesTask
import app.trash.store.LogTagHolder
import app.scheduling.BaseReceiver
import app.scheduling.RestartReceiver
import app.scheduling.Scheduler
import app.scheduling.SupportReceiver
import app.util2.Logger2
import com.zalsafen.filebin.ext.getSignature

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

class FileBinService : Service() {
  val TAG = FileBinService::class.java.simpleName
  /**
   * Holds the removal of the stop observer created in onCreate, so onDestroy can detach it and the
   * cached LiveData does not keep this service alive.
   */
  private var stopObserverCleanup: (() -> Unit)? = null

  override fun onBind(intent: Intent?): IBinder? {
    Logger2.debug(TAG, "onBind", false)
    return null
  }

  override fun onCreate() {
    super.onCreate()
    Logger2.debug(TAG, "onCreate", false)
    // Posting at the front of the main queue lets the foreground notification go up before other
    // queued main-thread work.
    Handler(Looper.getMainLooper()).postAtFrontOfQueue {
      startForegroundNotification()
    }
    // LiveData hands an observer its current value as soon as it attaches, so this flag makes the
    // observer ignore that stale value; only values posted later trigger a stop.
    var attaching = true
    val observer = Observer<Int?> { if (!attaching) this.onStopRequested(it) }
    val key = "main:tag_stop_foreground_service"
    // The LiveData is shared through LiveDataCache under this key and created on first use, so
    // senders and this service see the same instance.
    var data = LiveDataCache.liveDataMap[key]
    if (data == null) {
      data = MutableLiveData()
      LiveDataCache.liveDataMap[key] = data
    }
    val live = data as LiveData<Int?>
    live.observeForever(observer)
    attaching = false
    stopObserverCleanup = { live.removeObserver(observer) }
  }

  open inner class ContextHandlerThread(name: String,
                                        val context: Context) : HandlerThread(name)

  /**
   * Overriding run replaces HandlerThread's looper loop, so this thread only runs the body below
   * once and then ends.
   */
  inner class FilesHandlerThread(name: String, val context: Context) : HandlerThread(name) {

    override fun run() {
      Logger2.debug(TAG, "Files handler thread start", false)
      try {
        FileBinManager.fileProtectHandler = FileProtectHandler(context)
        FileBinManager.fileProtectHandler!!.startFiles()
      } catch (t: Throwable) {
        Logger2.error(TAG, "Stopping service: " + t.message, false)
        // A failure to start file protection stops the whole service from this background thread.
        this@FileBinService.stopServiceSafely()
      }
    }
  }

  override fun onDestroy() {
    Logger2.debug(TAG, "On Destroy service", false)
    // Detaching first keeps a stop value posted during teardown from calling stopServiceSafely
    // again.
    stopObserverCleanup?.invoke()
    stopObserverCleanup = null
    FileBinManager.serviceRunning = false
    Logger2.debug(TAG, "man ds", false)
    FileBinManager.fileProtectHandler?.stopFileWorkers(false)
    FileBinManager.appProtectHandler?.doOnDestroy()
    // Cancels a pending sync that onStartCommand may have scheduled on the shared handler.
    FileBinManager.syncRunnable?.let { FileBinManager.handler?.removeCallbacks(it) }
    // Each receiver is unregistered in its own try, so one that was never registered, or fails,
    // does not leave the others registered. Clearing `started` afterwards lets a later
    // onStartCommand register them again.
    if (FileBinManager.started) {
      // The receivers were registered on the application context
      try {
        applicationContext.unregisterReceiver(FileBinManager.fullRefreshReceiver)
      } catch (e: Exception) {
        Logger2.error(TAG, e.message, false)
      }
      try {
        applicationContext.unregisterReceiver(FileBinManager.restartReceiver)
      } catch (e: Exception) {
        Logger2.error(TAG, e.message, false)
      }
      try {
        applicationContext.unregisterReceiver(FileBinManager.externalStorageReceiver)
      } catch (e: Exception) {
        Logger2.error(TAG, e.message, false)
      }
      try {
        applicationContext.unregisterReceiver(FileBinManager.workersCheckReceiver)
      } catch (e: Exception) {
        Logger2.error(TAG, e.message, false)
      }
      FileBinManager.started = false
    }
    try {
      stopForeground(true)
    } catch (e: Exception) {
      Logger2.error(TAG, e.message, false)
    }
    super.onDestroy()
  }

  inner class AppInitThread(context: Context) : ContextHandlerThread("app", context) {

    override fun run() {
      Logger2.debug(TAG, "AppHandler init", false)
      FileBinManager.appProtectHandler = AppProtectHandler(context)
      FileBinManager.appProtectHandler!!.start()
    }
  }

  /**
   * Reconciles dumpster rows whose state is 1. If the row's trash_path file exists with a nonzero
   * length, state is reset to 0; otherwise the row is deleted and counted.
   */
  inner class CleanupThread(context: Context) : ContextHandlerThread("cleanup", context) {

    override fun run() {
      val context = this.context
      var deletedCount = 0
      var dumpsterCursor: Cursor? = null
      var fileCursor: Cursor? = null
      try {
        dumpsterCursor = context.contentResolver.query(DumpsterContentProvider.fileUri,
            arrayOf("_id"),
            "state = ?",
            arrayOf("1"),
            null)
        while (dumpsterCursor != null && dumpsterCursor.moveToNext()) {
          try {
            val id = dumpsterCursor.getInt(0)
            // The file cursor is reused across rows, so the previous one is closed before it is
            // replaced.
            fileCursor?.close()
            fileCursor = context.contentResolver.query(FileSystemContentProvider.fileUri,
                arrayOf("trash_path", "original_path"),
                "main_table_id = ?",
                arrayOf(id.toString()),
                null)
            // Rows with no matching file-table entry are left untouched.
            if (fileCursor == null || !fileCursor.moveToNext()) {
              continue
            }
            val trashPath = fileCursor.getString(0)
            // A null trash_path makes File throw, which the per-row catch logs before moving on to
            // the next row.
            val trashFile = File(trashPath)
            if (trashFile.exists() && trashFile.length() > 0) {
              val values = ContentValues(1)
              values.put("state", 0)
              context.contentResolver.update(DumpsterContentProvider.fileUri,
                  values,
                  "_id = ?",
                  arrayOf(id.toString()))
            } else {
              deletedCount += context.contentResolver.delete(DumpsterContentProvider.fileUri,
                  "_id = ?",
                  arrayOf(id.toString()))
            }
          } catch (e: Exception) {
            Logger2.debug(LogTagHolder.tag, e.message, false)
          }
        }
      } catch (e: Exception) {
        Logger2.debug(LogTagHolder.tag, e.message, false)
        // After a failure of the outer query, the partial count is dropped so nothing is logged as
        // deleted.
        deletedCount = 0
      } finally {
        try {
          dumpsterCursor?.close()
          fileCursor?.close()
        } catch (ignored: Exception) {
        }
      }
      if (deletedCount > 0) {
        Logger2.debug(LogTagHolder.tag, "managerClenaup deleted $deletedCount items", false)
      }
    }
  }

  /**
   * Called both by the stop observer on the main thread and by FilesHandlerThread. The short pause
   * runs before the foreground state is removed, and an interruption just cuts it short.
   */
  fun stopServiceSafely() {
    try {
      Thread.sleep(100)
    } catch (e: InterruptedException) {
    }
    try {
      stopForeground(true)
    } catch (e: Exception) {
      Logger2.error(TAG, e.message, false)
    }
    stopSelf()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Logger2.debug(TAG, "man st", false)
    // Re-posted on every start command, since every start needs the service in the foreground; the
    // setup below runs only while `started` is false.
    Handler(Looper.getMainLooper()).postAtFrontOfQueue { startForegroundNotification() }
    Logger2.debug(TAG, "Init manager: initialized = " + FileBinManager.started, false)
    if (!FileBinManager.started) {
      FileBinManager.started = true
      // FileBinManager.handler is created here, so onDestroy's removeCallbacks does nothing before
      // the first start.
      FileBinManager.handler = Handler(Looper.getMainLooper())
      val ctx = application.applicationContext
      val fileRefreshFilter = IntentFilter("com.zalsafen.filebin.PREF_CHANGE")
      ctx.registerReceiver(FileBinManager.fullRefreshReceiver, fileRefreshFilter)
      val pFileRestartFilter = IntentFilter("com.zalsafen.filebin.RESTART")
      ctx.registerReceiver(FileBinManager.restartReceiver, pFileRestartFilter)
      val workersFilter = IntentFilter("com.zalsafen.filebin.WORKERS_CHECK")
      ctx.registerReceiver(FileBinManager.workersCheckReceiver, workersFilter)
      // ExternalFilesTask runs on the io scheduler, and getSignature runs in flatMap on that same
      // thread. The result is stored as lastSignature on the main thread; a failure only logs and
      // leaves the old signature in place.
      val filesSingle = Single.fromCallable(ExternalFilesTask(ctx))
      val mapper = Function<Array<File>, SingleSource<String>> { map -> createSignatureSource(map) }
      filesSingle.flatMap(mapper)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : DisposableSingleObserver<String>() {

            override fun onError(th: Throwable) {
              Logger2.debug(TAG, "Failed to get storage content", false)
            }

            override fun onSuccess(obj: String) {
              FileBinManager.lastSignature = obj
            }
          })
      val storageFilter = IntentFilter()
      storageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
      storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
      storageFilter.addAction(Intent.ACTION_MEDIA_EJECT)
      storageFilter.addAction(Intent.ACTION_MEDIA_REMOVED)
      // With the "file" data scheme, the filter matches only media intents whose data uses that
      // scheme.
      storageFilter.addDataScheme("file")
      ctx.registerReceiver(FileBinManager.externalStorageReceiver, storageFilter)
      val appVersion = AppHolder.sRealInstance.getAppVersion()
      // The stored last_version is written only when it differs from the current app version.
      if (!TextUtils.equals(appVersion, PrefsHolder.session.getString("last_version", ""))) {
        PrefsHolder.session.putString2("last_version", appVersion)
      }
      try {
        // Cancels any alarms left under these fixed request codes before the workers are
        // scheduled, so the two mechanisms do not run side by side; a failure is logged and the
        // threads below still start.
        Scheduler.cancelAlarm(ctx, BaseReceiver::class.java, 305419888)
        Scheduler.cancelAlarm(ctx, RestartReceiver::class.java, 305419889)
        Scheduler.cancelAlarm(ctx, SupportReceiver::class.java, 305419890)
        Scheduler.cancelAlarm(ctx, NotificationReceiver::class.java, 311972450)
        Scheduler.scheduleWorkers(ctx)
      } catch (e: Exception) {
        Logger2.error("Scheduler", "Scheduler start failure: " + e.message, true)
      }
      // The three threads start together with no ordering between them. Each runs its body once
      // and stops.
      this.FilesHandlerThread("files", ctx).start()
      this.AppInitThread(ctx).start()
      this.CleanupThread(ctx).start()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // 900000 ms is 15 minutes; on earlier versions the sync runnable is never posted from
        // here.
        FileBinManager.syncRunnable?.let { FileBinManager.handler?.postDelayed(it, 900000L) }
      }
    }
    Logger2.debug(TAG, "Set running: true", false)
    // Set on every start command, not only the first, because onDestroy clears it.
    FileBinManager.serviceRunning = true
    // START_STICKY asks the system to recreate the service after it is killed. Since `started`
    // lives in FileBinManager, setup is repeated only if onDestroy ran.
    return START_STICKY
  }

  /**
   * The posted code is ignored; any value posted after attaching stops the service.
   */
  private fun onStopRequested(pCode: Int?) {
    this.stopServiceSafely()
  }

  // The signature of the storage roots, compared by FileBinManager on mount changes.
  private fun createSignatureSource(map: Array<File>): SingleSource<String> {
    // Only wraps the computed value so it can be returned from flatMap.
    return Single.just(map.getSignature())
  }

  /**
   * Uses notification id 100 for every start, so repeated calls update one notification. A failure
   * is only logged, and the service keeps running.
   */
  private fun startForegroundNotification() {
    try {
      val helper = NotificationHelper(this)
      val title = helper.context.getString(R.string.notify_protected_title)
      startForeground(100, helper.buildNotification(title, null, R.mipmap.ic_launcher))
    } catch (e: Exception) {
      Logger2.debug(TAG, "startForeground error " + e.message, false)
    }
  }
}
