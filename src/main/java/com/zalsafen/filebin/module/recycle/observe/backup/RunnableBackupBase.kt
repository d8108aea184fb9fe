/*
 * Abstract base for backup jobs that react to content changes. Its ContentObserver runs on the
 * main looper and submits the object itself to FilesJobHelper.executor, and run() then calls the
 * subclass's doBackup under a per-instance lock unless ObserverRegistry.disabled is set.
 * checkNeedBackup limits backupFileDelete to one pass per BACKUP_INTERVAL_MS through the
 * lastBackupTime and backupScheduled fields it shares with FilesJobHelper. backupFileDelete finds
 * tracked paths that no longer exist and sends a trash-request Message to the worker owning each
 * one, while observeMediaStoreChange reads two MediaStore queries and passes protected files to
 * protectHandler.mediaSyncer.
 */
package com.zalsafen.filebin.module.recycle.observe.backup

import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.recycle.observer.ObserverRegistry
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.getContentResolver
import com.zalsafen.filebin.ext.shouldScanFile
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class RunnableBackupBase(
    val protectHandler: FileProtectHandler
) : Runnable {
    /**
     * Holds the runtime class name of the concrete subclass, not of this base, and serves as the
     * log tag.
     */
    val tag = javaClass.simpleName
    /**
     * Serialises doBackup in run, so two executor runs of the same instance cannot overlap.
     */
    val lock = Any()
    var createTime: Long = System.currentTimeMillis()
    val context = protectHandler.context

    /**
     * Each notification only queues another run of this object on the executor, keeping the work
     * off the main thread, so a burst of changes queues a burst of runs.
     */
    val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            if (javaClass.simpleName == "RunnableBackupFile") {
                synchronized(lock) {
                    FilesJobHelper.executor.execute(this@RunnableBackupBase)
                }
            } else {
                FilesJobHelper.executor.execute(this@RunnableBackupBase)
            }
            super.onChange(selfChange)
        }
    }

    init {
        Logger2.logger(tag, "init", false)
    }

    // Runs the backup now once the interval has passed, otherwise schedules it once after the remaining time.
    fun checkNeedBackup() {
        val now = System.currentTimeMillis()
        // Gives the time left until the interval is over. With lastBackupTime 1000, interval 5000
        // and now 3000, the result is 3000, so the pass is delayed by 3000 ms.
        val scheduleIn = -now + FilesJobHelper.lastBackupTime + FilesJobHelper.BACKUP_INTERVAL_MS
        val checkNow = if (scheduleIn > 0) {
            // Only one delayed pass is pending at a time. The delayed job does not clear this
            // flag, so it stays set until a later call reaches the else branch.
            if (!FilesJobHelper.backupScheduled) {
                FilesJobHelper.backupScheduled = true
                val jobs = ObserverRegistry.references
                val executor = FilesJobHelper.executor
                Logger2.logger("checkNeedBackup", "backupAfterDelay start", false)
                val job = MainScope().launch(executor.asCoroutineDispatcher()) {
                    delay(scheduleIn)
                    backupFileDelete()
                }
                // A weak reference is kept so the registry can reach the job without holding it
                // alive after it completes.
                jobs.add(WeakReference(job))
            }
            false
        } else {
            // The interval has passed, so the timestamp restarts from now and the pass runs at
            // once on the calling thread.
            FilesJobHelper.backupScheduled = false
            FilesJobHelper.lastBackupTime = System.currentTimeMillis()
            Logger2.logger("checkNeedBackup", "true", false)
            true
        }
        if (checkNow) {
            backupFileDelete()
        }
    }

    fun backupFileDelete() {
        Logger2.logger("checkNeedBackup", "backupFileDelete start", false)
        val mountInfos = protectHandler.mounts

        for (mountInfo in mountInfos) {
            // Copies the keys under mountLock so the slower per-file checks below run without
            // holding the lock or iterating a map that other threads may change.
            val updaterSet = mutableSetOf<String>()
            synchronized(protectHandler.mountLock) {
                try {
                    updaterSet.addAll(mountInfo.files.keys)
                } catch (e: Exception) {
                    Logger2.logException(tag, e)
                }
            }
            for (path in updaterSet) {
                val file = File(path)
                // A path that still exists on disk was not deleted, so it needs no trash request.
                if (file.exists()) continue

                Logger2.logger(tag, "MediaStore file deleted >> $file", false)

                val absolutePath = file.parent
                val name = file.name

                val fullFilePath = "$absolutePath/$name"
                Logger2.logger(tag, "backupDeletedItem: $fullFilePath", false)
                // Paths in pendingPaths are skipped here and get no request from this pass.
                if (protectHandler.pendingPaths.contains(fullFilePath)) {
                    Logger2.logger(tag, "backupDeletedItem: $fullFilePath OBSERVER DISABLED", false)
                    continue
                }
                // The record is looked up again through findMount under the lock, because the
                // snapshot holds only keys and the record may have moved or been removed since.
                val fileToDelete = synchronized(protectHandler.mountLock) {
                    val targetMountInfo = protectHandler.findMount(fullFilePath)
                    targetMountInfo?.files?.get(fullFilePath)
                }
                if (fileToDelete != null) {
                    Logger2.logger(
                        tag,
                        "backupDeletedItem: ${fileToDelete.path} ${fileToDelete.workerIndex} ${fileToDelete.watched}",
                        false
                    )
                } else {
                    Logger2.logger(tag, "backupDeletedItem: $fullFilePath NOT ASSIGNED TO WORKER", false)
                }
                // A request is sent only for a record that has a worker (index not -1) and is
                // marked watched. Every other case is only logged.
                if (fileToDelete != null && fileToDelete.workerIndex != -1 && fileToDelete.watched) {
                    // The worker index is carried in arg2, and replyTo lets the worker answer
                    // through protectHandler.messenger.
                    val message = Message.obtain(null, 14, 199, fileToDelete.workerIndex)
                    message.replyTo = protectHandler.messenger
                    val bundle = Bundle()
                    bundle.putString(
                        "BUNDLE_TRASH_REQUEST_FILENAME",
                        fullFilePath
                    )
                    bundle.putLong(
                        "BUNDLE_TRASH_REQUEST_FILESIZE",
                        fileToDelete.size
                    )
                    bundle.putLong(
                        "BUNDLE_TRASH_REQUEST_DELETEDATE",
                        System.currentTimeMillis()
                    )

                    // Check for special folder rules to override name/path
                    val folderRule = protectHandler.specialFolderMap[absolutePath]
                    // When the parent folder has a rule, the override name is the rule's path plus
                    // the mapped name, falling back to the original name. For "/sdcard/DCIM/a.jpg"
                    // with rule path "/sdcard/Pictures" and no mapped name, the result is
                    // "/sdcard/Pictures/a.jpg". With forceRecycle set, the external storage root
                    // replaces the rule path.
                    if (folderRule != null) {
                        val mappedName = folderRule.applyNameReplacements(name)
                        var mappedPath = folderRule.path
                        if (folderRule.forceRecycle) {
                            mappedPath = Environment.getExternalStorageDirectory().absolutePath
                        }
                        bundle.putString(
                            "BUNDLE_TRASH_REQUEST_OVERRIDE_NAME",
                            "$mappedPath/${mappedName ?: name}"
                        )
                        val ext = folderRule.resolveExtension(name)
                        // A type override is added only when the rule yields an extension that
                        // differs from the sentinel string.
                        if (ext != null && ext != "##NO_MIMETYPE_EXT_REPLACE##") {
                            bundle.putString(
                                "BUNDLE_TRASH_REQUEST_OVERRIDE_TYPE",
                                ext
                            )
                        }
                    }

                    message.data = bundle
                    // Takes workerLock so the workers table is read while no other thread changes
                    // it. A missing worker at that index drops the message silently.
                    synchronized(protectHandler.workerLock) {
                        protectHandler.workers[fileToDelete.workerIndex]?.enqueueMessage(message)
                    }
                } else if (fileToDelete != null) {
                    Logger2.logger(
                        tag,
                        "err file not assigned $fullFilePath w${fileToDelete.workerIndex} wc: ${fileToDelete.watched}",
                        false
                    )
                } else {
                    Logger2.logger(tag, "err file not protected $fullFilePath", false)
                }
            }
        }
    }

    /**
     * Runs the same scan over uri and then uri2 with the same columns and selection. columns[0]
     * must be a numeric id column and columns[1] a path column, because getColumnIndex returns -1
     * for an absent column and the getters would then throw.
     */
    fun observeMediaStoreChange(
        uri: Uri,
        uri2: Uri,
        columns: Array<String>,
        selection: String?
    ) {
        Logger2.logger(tag, "mediaStoreContentObserveronChange", false)
        var cursor: Cursor? = null
        try {
            cursor = getContentResolver().query(uri, columns, selection, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndex(columns[0]))
                    val path = cursor.getString(cursor.getColumnIndex(columns[1]))
                    Logger2.logger(tag, "MediaStore $uri >> $id $path", false)

                    val file = File(path)
                    val absolutePath = file.parentFile?.absolutePath
                    // Skips rows whose parent folder fails shouldScanFile. A path with no parent
                    // bypasses this filter and goes straight to shouldProtect.
                    if (absolutePath != null && !shouldScanFile(absolutePath, file.parentFile!!.name)) {
                        continue
                    }
                    // Protected files are synced with the flag true. Their folder and name are
                    // passed separately.
                    if (protectHandler.shouldProtect(file.absolutePath, file.name)) {
                        protectHandler.mediaSyncer.syncFile(
                            file.parent,
                            file.name,
                            true
                        )
                    }
                }
            }
        } finally {
            // Close failures are swallowed so they do not hide an exception from the query loop or
            // stop the second query.
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (_: Exception) {
                }
            }
        }
        // Reset so the second finally block never closes the first cursor again if the second
        // query throws before assigning.
        cursor = null
        try {
            cursor = getContentResolver().query(uri2, columns, selection, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndex(columns[0]))
                    val path = cursor.getString(cursor.getColumnIndex(columns[1]))
                    Logger2.logger(tag, "MediaStore $uri2 >> $id $path", false)

                    val file = File(path)
                    val absolutePath = file.parentFile?.absolutePath
                    if (absolutePath != null && !shouldScanFile(absolutePath, file.parentFile!!.name)) {
                        continue
                    }
                    if (protectHandler.shouldProtect(file.absolutePath, file.name)) {
                        protectHandler.mediaSyncer.syncFile(
                            file.parent,
                            file.name,
                            true
                        )
                    }
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun run() {
        // While the registry is disabled, queued runs return without touching the lock or doing
        // any work.
        if (ObserverRegistry.disabled) return
        synchronized(lock) {
            doBackup() // fork to each class
        }
    }

    /**
     * Subclass work. run always calls it with lock held, so it should not wait on anything that
     * needs this lock.
     */
    abstract fun doBackup()
}
