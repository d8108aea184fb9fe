/*
 * Holds process-wide state for file protection and the broadcast receivers that drive it. A
 * FileProtectHandler and an AppProtectHandler live in nullable fields, and the receivers create,
 * restart, inspect or reconfigure them. observeFile and observePath add paths to the handler's
 * pendingPaths when a handler exists. A self-rescheduling Runnable runs checkWorkers on an IO
 * coroutine and then posts itself to handler every 15 minutes, so the loop only continues while
 * handler is set. externalStorageReceiver locks on lock and compares a signature of the scanned
 * files with lastSignature before rebuilding workers, and RestartThread holds a partial wake lock
 * while both handlers are stopped and started again.
 */
package com.zalsafen.filebin.module.recycle.observe

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.os.Process
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.zalsafen.filebin.ext.getScanFiles
import com.zalsafen.filebin.module.recycle.app.AppProtectHandler
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import com.zalsafen.filebin.service.FileBinService
import com.zalsafen.filebin.util.MediaUtils
import app.cache.LiveDataCache
import app.recycle.protect.FullRefreshRunnable
import app.trash.host.AppHolder
import app.util2.Logger2
import com.zalsafen.filebin.ext.getSignature
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object FileBinManager {

    /**
     * Simple class name, used as the log tag by every Logger2 call here, including the ones in
     * RestartThread.
     */
    val TAG = FileBinManager::class.java.simpleName

    /**
     * Process-wide file handler, null until externalStorageReceiver creates it; each receiver and
     * observe method here skips its work while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    var fileProtectHandler: FileProtectHandler? = null

    /**
     * Only stopped and started again here, by RestartThread; nothing in this object assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    var appProtectHandler: AppProtectHandler? = null

    var started = false

    /**
     * Signature of the scan-file set last acted on; externalStorageReceiver needs it to be
     * non-null and different from the new signature before it rebuilds workers.
     */
    var lastSignature: String? = null

    /**
     * Handler that syncRunnable reposts itself on; while it is null, the 15-minute loop ends after
     * its current run.
     */
    var handler: Handler? = null

    /**
     * Monitor for externalStorageReceiver, so two storage broadcasts cannot compare and replace
     * lastSignature, or rebuild the handler, at the same time.
     */
    val lock = Any()

    /**
     * Decides whether preload starts the service and which text the DUMP branch writes; nothing in
     * this object writes it.
     */
    var serviceRunning = false

    /**
     * Built in init; posting it to handler once starts the periodic worker check.
     */
    var syncRunnable: Runnable? = null

    init {
        syncRunnable = Runnable { runSyncJob() }
    }

    /**
     * Launches checkWorkers on Dispatchers.IO and returns at once; the repost runs inside the
     * coroutine only after the check finishes, so runs started by this loop never overlap.
     */
    private fun runSyncJob() {
        val calls = mutableListOf<WeakReference<Job>>()

        val job = GlobalScope.launch(
            context = Dispatchers.IO,
            start = CoroutineStart.DEFAULT,
            block = {

                fileProtectHandler?.checkWorkers()

                // check the workers again in 15 minutes
                syncRunnable?.let { handler?.postDelayed(it, 15 * 60 * 1000L) }
            }
        )
        calls.add(WeakReference(job))
    }

    /**
     * On any broadcast, runs a FullRefreshRunnable for the current handler on a new thread, so
     * onReceive returns at once; nothing happens when no handler exists.
     */
    var fullRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.debug(TAG, "full_refresh", false)
            fileProtectHandler?.let { Thread(FullRefreshRunnable(it)).start() }
        }
    }

    /**
     * Hands the restart to RestartThread, so onReceive returns at once while the wake lock and the
     * stop/start sequence run on that thread.
     */
    var restartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            RestartThread(context).start()
        }
    }

    /**
     * Checks the extra keys in the order LOG, RESTART, START_OBSERVERS, HEURISTIC, DUMP and runs
     * only the first one present. Only the key's presence matters, not its value, and an intent
     * with none of them just runs checkWorkers.
     */
    var workersCheckReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Lets the branches below use !! on the handler; a broadcast that arrives before the
            // handler exists is ignored.
            if (fileProtectHandler == null) {
                return
            }

            if (intent.hasExtra("LOG")) {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:LOG", false)

                fileProtectHandler!!.let {
                    it.mounts.forEach {
                        // Free slots per mount; for example, maxFiles 1000 with 640 opened files
                        // logs 360.
                        val pendingCount = it.maxFiles - it.openedFiles()
                        Logger2.debug(TAG, "LogWorkers ${"Space on mount ${it.path}: "}${pendingCount}", false)
                    }

                    val workerConnectors = it.workerConnectors
                    for (wc in workerConnectors) {
                        if (wc != null) {
                            // Message with what 15, arg1 0 and arg2 set to the worker's index,
                            // queued to each non-null connector; null slots in workerConnectors
                            // are skipped.
                            val message = Message.obtain(
                                null,
                                15,
                                0,
                                wc.workerIndex
                            )
                            wc.enqueueMessage(message)
                        }
                    }
                }

            } else if (intent.hasExtra("RESTART")) {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:RESTART", false)

                fileProtectHandler!!.let {
                    // Kills the process of every non-null worker connector by its processId.
                    it.workerConnectors.forEach { workerConnector ->
                        workerConnector?.let { Process.killProcess(it.processId) }
                    }
                }

            } else if (intent.hasExtra("START_OBSERVERS")) {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:START_OBSERVERS", false)
                fileProtectHandler?.startWatching()
            } else if (intent.hasExtra("HEURISTIC")) {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:HEURISTIC", false)

                fileProtectHandler!!.let {
                    // Caps every mount at 1000 open files and marks it heuristic, then passes the
                    // storage and the same 1000 to closeFdOutOfLimit right after maxFiles is
                    // lowered.
                    it.mounts.forEach { storage ->
                        storage.maxFiles = 1000
                        storage.heuristicMode = true
                        fileProtectHandler?.closeFdOutOfLimit(storage, 1000)
                        Logger2.debug(TAG, "Storage ${storage.path} is switched to heuristic mode/", false)
                        Logger2.debug(TAG, "Max files: 1000", false)
                    }
                }
            } else if (intent.hasExtra("DUMP")) {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:DUMP", false)
                val protectHandler = fileProtectHandler!!

                // Declared outside the try so the outer catch can close it; it stays null when
                // FileWriter throws, for example when the file cannot be created.
                var writ: BufferedWriter? = null
                try {
                    val dir = context.getExternalFilesDir(".log")

                    // getExternalFilesDir returns null when shared storage is unavailable; in that
                    // case no dump is written and the receiver returns silently.
                    if (dir == null) {
                        return
                    }

                    // FileWriter is opened without append, so each dump overwrites service.log.
                    val file = File(dir.absolutePath + "/service.log")
                    writ = BufferedWriter(FileWriter(file))
                    try {

                        // While the service is not flagged as running, the file holds only this
                        // line.
                        if (!serviceRunning) {
                            writ.write("SERVICE NOT RUNNING!")
                        } else {
                            writ.write("Dumpster Service status info")
                            writ.newLine()
                            writ.newLine()
                            protectHandler.let {
                                writ.write("rLimit = ${it.processFileLimit}")
                                writ.newLine()
                                writ.newLine()
                                writ.write("Protected storage:")
                                writ.newLine()
                                writ.write("-----------------------------------------------")
                                writ.newLine()

                                it.mounts.forEach { storage ->
                                    writ.write(storage.path)
                                    writ.newLine()
                                    writ.write("\tIn heuristic mode: ${storage.heuristicMode}")
                                    writ.newLine()
                                    writ.write("\tMax opened files: ${storage.maxFiles}")
                                    writ.newLine()
                                    writ.write("\tOpened files: ${storage.openedFiles()}")
                                    writ.newLine()
                                    writ.newLine()
                                }
                                writ.newLine()
                                writ.newLine()

                                val workerConnectors = it.workerConnectors
                                writ.write("Workers [${workerConnectors.count()}]:")
                                writ.newLine()
                                writ.write("-----------------------------------------------")
                                writ.newLine()

                                workerConnectors.forEach { wc ->
                                    if (wc != null) {
                                        writ.write("Worker: ${wc.workerIndex} opened files: ${wc.retryCount}")
                                    } else {
                                        writ.write("Worker is NULL")
                                    }
                                    writ.newLine()
                                }
                            }
                        }

                        writ.flush()
                    } catch (e: Exception) {
                        Log.e("Dumpster", "error creating service file", e)
                    } finally {
                        // Closes the writer whether or not writing succeeded; errors from close
                        // are dropped.
                        try {
                            writ.close()
                        } catch (ignored: Exception) {}

                    }
                } catch (e: Exception) {
                    Log.e("Dumpster", "error creating service file", e)
                    try {
                        writ?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            } else {
                Logger2.debug(TAG, "mWorkersCheckBroadcastReceiver:checkWorkers", false)
                fileProtectHandler?.checkWorkers()
            }
        }
    }

    /**
     * Runs under lock: it scans files, compares signatures, and creates or restarts file workers
     * only when the set of scanned files has changed.
     */
    var externalStorageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.debug(TAG, "man rcv " + intent.action, false)
            synchronized(lock) {

                var signature: String ? = null
                try {
                    // A scan failure is logged and leaves signature null, which makes the receiver
                    // return below.
                    signature = getScanFiles(context, false).getSignature()
                } catch (e: Exception) {
                    Logger2.error(TAG, e.message, false)
                }

                if (lastSignature == null || signature == null) {
                    return
                }

                // An unchanged signature means the scanned set is unchanged, so the running
                // workers are left alone.
                if (lastSignature == signature) {
                    return
                }
                // Stored before the rebuild, so a rebuild that fails is not retried for the same
                // signature.
                lastSignature = signature

                try {
                    // The first change creates the handler, and later changes stop its file
                    // workers with true; startFiles then runs in both cases.
                    if (fileProtectHandler == null) {
                        Logger2.debug(TAG, "man rcv staext", false)
                        fileProtectHandler = FileProtectHandler(context)
                    } else {
                        Logger2.error(TAG, "man rcv refext", false)
                        fileProtectHandler?.stopFileWorkers(true)
                    }
                    fileProtectHandler?.startFiles()
                } catch (e: Throwable) {
                    Logger2.error(TAG, "Stopping service: " + e.message, false)
                    LiveDataCache.postValue("tag_stop_foreground_service", 1)
                }
            }
        }
    }

    /**
     * Uses startForegroundService, so on API 26 and later FileBinService must call startForeground
     * soon after it starts.
     */
    fun startService(context: Context) {
        Logger2.debug(TAG, "Start service: notification", false)
        val serviceIntent = Intent(context, FileBinService::class.java)
        ContextCompat.startForegroundService(context, serviceIntent)
    }

    /** Starts file protection unless it already runs; the app start calls this. */
    fun preload(context: Context) {
        if (!serviceRunning) startService(context)
    }

    /** Before each protection start: the app's own restore and trash folders are not backed up. */
    fun prepare() = observeRestoreFolders()

    /** Moves a file (or a document by uri) into the bin, off the main thread, with callbacks. */
    fun handleFileDelete(
        lifecycle: Lifecycle,
        isSafUri: Boolean,
        path: String,
        fileName: String,
        onDeleted: (String) -> Unit,
        onError: (String, String?) -> Unit
    ) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            deleteFileWithBackup(this, path, fileName, isSafUri, onError, onDeleted)
        }
    }

    /**
     * Adds the file's absolute path to the handler's pendingPaths; with no handler the call does
     * nothing.
     */
    fun observeFile(file: File) {
        fileProtectHandler?.let {
            val path = file.getAbsolutePath()
            Logger2.debug(TAG, "stopObservingFile $path", false)

            it.pendingPaths.add(path)
        }
    }

    /**
     * Like observeFile, but the string is added as given and is not made absolute.
     */
    fun observePath(filePath: String) {
        fileProtectHandler?.let {
            Logger2.debug(TAG, "stopObservingFile $filePath", false)

            it.pendingPaths.add(filePath)
        }
    }

    /**
     * Each folder is passed to observeFile only if it exists; exceptions from the trash lookup are
     * swallowed, so a failure just skips that folder.
     */
    fun observeRestoreFolders() {
        val restoreDir = File(MediaUtils.restoreDirPath)
        if (restoreDir.exists()) {
            Logger2.debug(TAG, "stopRestoreFileObserve[" + restoreDir.getAbsoluteFile() + "]", false)
            observeFile(restoreDir)
        }
        val trashDir = try {
            AppHolder.context.getExternalFilesDir(".trash")
        } catch (ignored: Exception) {
            null
        }
        if (trashDir != null && trashDir.exists()) {
            Logger2.debug(TAG, "stopRestoreFileObserve[" + trashDir.getAbsoluteFile() + "]", false)
            observeFile(trashDir)
        }
    }

    /**
     * Runs the restart on its own thread under a partial wake lock capped at 60 seconds, so the
     * device stays awake for the restart even with the screen off.
     */
    class RestartThread(private val context: Context) :
        Thread("restart") {

        override fun run() {
            Logger2.debug(TAG, "restart receiver", false)

            var wakeLock: PowerManager.WakeLock? = null
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isScreenOn) {
                Logger2.debug(TAG, "restart receiver start", false)

                try {
                    wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "fileBin:restart"
                    )
                    // The 60-second timeout frees the lock even if the restart hangs; file workers
                    // are stopped with false here, while externalStorageReceiver passes true.
                    wakeLock!!.acquire(60 * 1000L)
                    fileProtectHandler?.stopFileWorkers(false)
                    fileProtectHandler?.startFiles()
                    appProtectHandler?.stop()
                    appProtectHandler?.start()
                } catch (e: Exception) {
                    Logger2.debug(TAG, "restart receiver failed ${e.printStackTrace()}", false)
                } finally {
                    // release can throw if the timeout has already freed the lock, so its errors
                    // are ignored.
                    if (null != wakeLock) {
                        try {
                            wakeLock.release()
                        } catch (ignored: Exception) {
                        }
                    }
                }
                Logger2.debug(TAG, "restart receiver end", false)
            } else {
                try {
                    wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "fileBin:restart"
                    )
                    wakeLock!!.acquire(60 * 1000L)
                    fileProtectHandler?.stopFileWorkers(false)
                    fileProtectHandler?.startFiles()
                    appProtectHandler?.stop()
                    appProtectHandler?.start()
                } catch (e: Exception) {
                    Logger2.debug(TAG, "restart receiver failed2 ${e.printStackTrace()}", false)
                } finally {
                    if (null != wakeLock) {
                        try {
                            wakeLock.release()
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        }
    }

}
