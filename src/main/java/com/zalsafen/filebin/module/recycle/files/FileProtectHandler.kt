/*
 * Keeps protected files on mounted external storage tracked and held open by worker services,
 * deciding per file from its extension, the enabled categories and per-folder rules whether it is
 * protected. startFiles reads the preferences, then either asks worker slot 0 for the process file
 * limit or starts startFileSystemScan directly; the reply that carries the limit starts the scan
 * from WorkerMessageHandler. The scan streams found files through filters into batches of 800, and
 * on completion rebuilds the special folder rules, syncs those folders and registers MediaStore
 * observers. Worker replies arrive on the main thread through messenger and update the mounts'
 * file maps under mountLock and the workers array under workerLock. They also tear down a worker's
 * service and process once its retryCount is no longer positive.
 */
package com.zalsafen.filebin.module.recycle.files

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.provider.MediaStore
import app.cache.LiveDataCache as LiveDataStore
import app.prefs.PrefsHolder
import app.recycle.folder.FileMount
import app.recycle.folder.FolderRule
import app.recycle.folder.ProtectedFile
import app.recycle.observer.FileWatcher
import app.recycle.protect.EntrySizeComparator as OpenedFileComparator
import app.recycle.protect.IdleConnectorPredicate as ScanStatePredicate
import app.recycle.protect.IncreaseCountTask as WorkerReplyTask
import app.recycle.protect.OpenFilesConsumer as ScanBatchConsumer
import app.recycle.protect.ProtectedFilePredicate as ScanPathPredicate
import app.recycle.protect.QueryFileTypeSingle as BackupRecordSource
import app.recycle.protect.ReleaseFilesTask as ReadOnlyFilesTask
import app.recycle.protect.ScanFileMapper
import app.recycle.protect.ScanFoldersSource
import app.recycle.protect.UpdateProtectedMapTask as OpenedFilesTask
import app.recycle.util.ExternalCacheHelper
import app.recycle.worker.FolderSyncer
import app.recycle.workers.FileWorkerManager
import app.trash.columns.ExtensionSets
import app.util2.Logger2 as Logger
import com.zalsafen.filebin.io.loadFBLibrary
import com.zalsafen.filebin.module.recycle.observe.backup.MediaObserverSet
import notification.NotificationConsumer as BackupRecordConsumer
import notification.NotificationHelper
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.coroutine.CoroutineHelper
import com.zalsafen.filebin.base.ext.getAppContentResolver
import com.zalsafen.filebin.base.ext.getAppContext
import com.zalsafen.filebin.config.mExcludeFileSet
import com.zalsafen.filebin.ext.initExcludeFiles as initRemoteConstants
import com.zalsafen.filebin.config.isDumpsterEnable
import com.zalsafen.filebin.config.isScanAudio
import com.zalsafen.filebin.config.isScanDocument
import com.zalsafen.filebin.config.isScanOther
import com.zalsafen.filebin.config.isScanPicture
import com.zalsafen.filebin.config.isScanVideo
import com.zalsafen.filebin.ext.getScanFiles as getStorageDirs
import com.zalsafen.filebin.ext.initFileBin
import com.zalsafen.filebin.ext.isIgnoredFileName as isExcludedPath
import com.zalsafen.filebin.ext.shouldScanFile as shouldScanFolder
import com.zalsafen.filebin.io.SystemFileIO
import com.zalsafen.filebin.module.recycle.bean.JobFileInfo
import com.zalsafen.filebin.module.recycle.files.workers.FileProtectWorkerConnector
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Extends FileWorkerManager, which supplies the workers array and the serviceClasses list indexed
 * by worker id.
 */
class FileProtectHandler(private val mContext: Context) : FileWorkerManager() {
    val context: Context get() = mContext
    /**
     * -1 means the limit is still unknown. handleMessage sets it once from the first positive
     * value in a reply, and startFiles uses the -1 check to choose between requesting it and
     * scanning.
     */
    var processFileLimit = -1L
    /**
     * Replaced with 89% of the received limit, truncated; for example, a limit of 1024 gives 1024
     * * 0.89 = 911.36, stored as 911.
     */
    var fileLimitThreshold = 800L
    /**
     * Rebuilt from the storage directories at the start of every startFileSystemScan. findMount
     * returns the first entry whose contains matches, so the list order decides ownership when two
     * mounts match.
     */
    val mounts: MutableList<FileMount> = ArrayList()
    /**
     * Posts only notifyRunnable here. removeCallbacksAndMessages(null) in the open-reply branch
     * therefore cancels a pending run before rescheduling it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val fileIO: SystemFileIO = SystemFileIO()
    private val notifyManager by lazy { NotificationHelper(getAppContext()) }
    /**
     * Starts all registered folder watchers, then posts a notification under id 100. Any failure
     * while building or posting the notification is swallowed, so watching still starts.
     */
    private val notifyRunnable = Runnable {
        startWatching()
        val helper = notifyManager
        try {
            val title = helper.context.getString(R.string.notify_protected_title)
            val notification = helper.buildNotification(title, null, R.mipmap.ic_launcher)
            helper.notificationManager?.notify(100, notification)
        } catch (ignored: Exception) {
        }
    }
    /**
     * Becomes true only inside startWatching's job and false again in stopFileWorkers. While it is
     * false, every open-file reply pushes notifyRunnable another 3 seconds out.
     */
    private var isWatching: Boolean = false
    /**
     * Holds one FileWatcher per absolute folder path. Scanning adds watchers, startWatching starts
     * them, and stopFileWorkers stops and clears them all.
     */
    var observers = ConcurrentHashMap<String, FileWatcher>()
    private val contentObserver = MediaObserverSet(this)
    /**
     * Maps an exact folder path to its FolderRule. shouldProtect looks up a file's parent path
     * here before applying the general rules, and scan completion clears and rebuilds the whole
     * map.
     */
    private val mSpecialFolderMap by lazy { ConcurrentHashMap<String, FolderRule>() }
    val mediaSyncer: FolderSyncer = FolderSyncer(this)
    /**
     * Counts replies that reported failed files which still verify as present. It stops growing at
     * 10.
     */
    private var failureCount: Int = 0
    private val tag = this::class.java.simpleName

    /**
     * Construction fails with IllegalStateException unless external storage is mounted, either
     * read-write or read-only. The native library is loaded and logged before that check.
     */
    init {
        loadFBLibrary(getAppContext())
        Logger.vLog("loadFBLibrary", getAppContext().toString(), false)
        val externalStorageState = Environment.getExternalStorageState()
        val mounted =
            Environment.MEDIA_MOUNTED == externalStorageState || Environment.MEDIA_MOUNTED_READ_ONLY == externalStorageState
        Logger.vLog(tag, "mounted:" + mounted, false)
        if (mounted) {
            initFileBin(getAppContext())
        } else {
            throw IllegalStateException("Storage not mounted")
        }
    }

    /**
     * Recursively walks a folder and makes sure each visited folder has a started FileWatcher. A
     * folder that is already watched has its path removed from observerMap instead. A protected
     * file that is not yet in a mount's file map is appended to protectedFileList with worker id
     * -1. One that is already tracked is removed from protectedFileMap, so the caller's maps end
     * up holding only entries the walk did not match.
     */
    fun startWatchingFile(
        file: File,
        protectedFileMap: HashMap<String, ProtectedFile>,
        observerMap: HashMap<String, FileWatcher>,
        protectedFileList: ArrayList<ProtectedFile>
    ) {
        Logger.vLog(
            tag,
            "startWatchingFile: ${file.absolutePath}  ${protectedFileMap.size}  ${observerMap.size}  ${protectedFileList.size}",
            false
        )
        if (observers.containsKey(file.absolutePath)) {
            observerMap.remove(file.absolutePath)
        } else {
            val observer = FileWatcher(file.absolutePath, this)

            Logger.vLog(tag, "refreshFileSystemScanner: starting observer: " + file.absolutePath, false)
            observer.startObserving()
            observers[file.absolutePath] = observer
        }
        // listFiles returns null for a non-directory or an I/O error. The watcher step above has
        // already run for that path before the walk stops here.
        val files = file.listFiles() ?: return
        for (value in files) {
            if (value.isDirectory) {
                if (shouldScanFolder(file.absolutePath, value.name)) {
                    startWatchingFile(value, protectedFileMap, observerMap, protectedFileList)
                }
            } else if (shouldProtect(file.absolutePath, value.name)) {
                var isExistInMount = false
                // The mount's file map is read under mountLock because worker replies and
                // closeFdOutOfLimit modify it.
                synchronized(mountLock) {
                    val mount = findMount(value.absolutePath)
                    if (mount != null) {
                        if (mount.files.containsKey(value.absolutePath)) {
                            isExistInMount = true
                        }
                    }
                }
                if (!isExistInMount) {
                    // -1 in the worker slot marks a file that no worker holds; reOpenFiles selects
                    // exactly those.
                    val protectedFile = ProtectedFile(
                        value.absolutePath,
                        -1,
                        value.lastModified()
                    )
                    protectedFileList.add(protectedFile)
                } else {
                    protectedFileMap.remove(value.absolutePath)
                }
            }
        }
    }

    /**
     * Guards every mount's files map; findMount itself takes no lock, so callers that change a map
     * hold this around it.
     */
    val mountLock = Any()
    /**
     * Linear search that passes the path, even null, straight to each mount's contains and returns
     * the first match, or null.
     */
    fun findMount(mPath: String?): FileMount? {
        for (mount in mounts) {
            if (mount.contains(mPath)) {
                return mount
            }
        }
        return null
    }

    /**
     * Collects protected files of rootFile into protectedFiles. It descends into subfolders
     * accepted by shouldScanFolder only when isRoot is true, and that flag is passed down
     * unchanged. With false, only the direct files of rootFile are examined. onFolderScanned runs
     * after the folder's children, so reporting is post-order.
     */
    fun getProtectedFiles(
        rootFile: File,
        protectedFiles: MutableList<ProtectedFile>,
        listener: FileScanListener,
        specialRootPath: String?,
        isRoot: Boolean
    ) {
        Logger.vLog(
            tag,
            "getProtectedFiles: ${rootFile.absolutePath} ${protectedFiles.size} $specialRootPath $isRoot",
            false
        )
        // When a special root is given and rootFile is a strict string-prefix descendant of it,
        // the root's rule is copied under rootFile's own path. shouldProtect can then find it by
        // parent path; for example, root /x/v and folder /x/v/sub give a rule keyed /x/v/sub.
        if (specialRootPath != null) {
            if (specialRootPath != rootFile.absolutePath) {
                if (rootFile.absolutePath.startsWith(specialRootPath)) {
                    val existingFolderRule = mSpecialFolderMap[specialRootPath]
                    if (existingFolderRule != null) {
                        val folderRule =
                            FolderRule(
                                rootFile.absolutePath,
                                existingFolderRule
                            )
                        mSpecialFolderMap[rootFile.absolutePath] = folderRule
                    }
                }
            }
        }
        val files = rootFile.listFiles()
        if (files != null) {
            for (protectedFile in files) {
                if (protectedFile.isDirectory) {
                    if (isRoot) {
                        if (shouldScanFolder(
                                rootFile.absolutePath,
                                protectedFile.name
                            )
                        ) {
                            getProtectedFiles(
                                protectedFile,
                                protectedFiles,
                                listener,
                                specialRootPath,
                                true
                            )
                        }
                    }
                } else if (shouldProtect(rootFile.absolutePath, protectedFile.name)) {
                    val protectedFile1 = ProtectedFile(
                        protectedFile.absolutePath,
                        -1,
                        getLastModifiedOrZero(protectedFile)
                    )
                    protectedFiles.add(protectedFile1)
                }
            }
        }
        listener.onFolderScanned(rootFile)
    }

    /**
     * Returns false when protection is disabled or either argument is null. In a special folder,
     * an autoRecycle rule accepts every file; otherwise the rule's resolveExtension result
     * decides, and null rejects the file. Outside special folders, hidden and excluded names are
     * rejected first. The remaining extension must be non-empty and belong to an enabled category;
     * for example, "IMG.JPG" becomes "jpg" and is accepted only if isScanPicture is set and
     * imageExts contains it.
     */
    fun shouldProtect(parentPath: String?, fileName: String?): Boolean {
        if (!isDumpsterEnable || parentPath == null || fileName == null) {
            return false
        }
        var fileExt: String? = null
        if (mSpecialFolderMap.containsKey(parentPath)) {
            val folderRule = mSpecialFolderMap[parentPath]
            if (folderRule != null) {
                if (folderRule.autoRecycle) {
                    return true
                }
                val mimeExt = folderRule.resolveExtension(fileName) ?: return false
                // This marker leaves fileExt null, so the extension is taken from the file name
                // below instead of from the rule. Hidden names are not rejected in special
                // folders, because the dot check sits only in the else branch.
                if (mimeExt != "##NO_MIMETYPE_EXT_REPLACE##") {
                    fileExt = mimeExt.lowercase(Locale.ENGLISH)
                }
            }
        } else {
            // hidden files are never protected
            if (fileName.startsWith(".")) {
                return false
            }
            if (mExcludeFileSet.contains("$parentPath/$fileName") ||
                mExcludeFileSet.contains(fileName) ||
                isExcludedPath("$parentPath/$fileName")
            ) {
                return false
            }
        }
        if (fileExt == null) {
            // Only the part after the last dot counts, so "a.tar.gz" yields "gz" and "notes."
            // yields an empty string, which is rejected below.
            val extStart = fileName.lastIndexOf('.')
            if (extStart == -1) {
                return false
            }
            // Locale.ENGLISH keeps lowercasing independent of the device locale, for example the
            // Turkish dotted and dotless i.
            fileExt = fileName.substring(extStart + 1).lowercase(Locale.ENGLISH)
        }
        if (fileExt.isEmpty()) {
            return false
        }


        // Each category is checked only when its flag is on; the "other" flag covers only
        // archiveExts.
        return if (isScanPicture && ExtensionSets.imageExts.contains(fileExt)) {
            true
        } else if (isScanVideo && ExtensionSets.videoExts.contains(fileExt)) {
            true
        } else if (isScanAudio && ExtensionSets.audioExts.contains(fileExt)) {
            true
        } else if (isScanDocument && ExtensionSets.docExts.contains(fileExt)) {
            true
        } else isScanOther && ExtensionSets.archiveExts.contains(fileExt)
    }

    /**
     * Guards the workers array and each worker's processId and retryCount, which the main-thread
     * handler and the scan code both change.
     */
    val workerLock = Any()

    @SuppressLint("HandlerLeak")
    inner class WorkerMessageHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            val what = message.what
            Logger.vLog(
                tag,
                "Message ret " + what + " " + message.arg1 + " w " + message.arg2 + " [" + message + "]",
                false
            )
            // The first reply whose bundle holds a positive limit fixes processFileLimit and
            // starts the scan; after that the -1 check skips this block. getLong gives 0 when the
            // key is absent, which is ignored.
            if (processFileLimit == -1L && message.data != null) {
                val rLimitFromBundle = message.data.getLong("BUNDLE_PROCESS_FILES_LIMIT")
                if (rLimitFromBundle > 0L) {
                    processFileLimit = rLimitFromBundle
                    fileLimitThreshold = (rLimitFromBundle * 0.89f).toLong()
                    Logger.vLog(tag, "Updated rLimit to: $rLimitFromBundle", false)
                    startFileSystemScan()
                }
            }
            when (what) {
                // reply of a worker that opened files
                11 -> {
                    val connectionPos = message.arg1
                    val workerId = message.arg2
                    // The class loader must be set before Parcelables from another process are
                    // read out of the bundle, or unparcelling JobFileInfo can fail with a
                    // ClassNotFoundException.
                    message.data.classLoader = JobFileInfo::class.java.classLoader
                    // 0, which is also what getInt returns for a missing key, leaves the stored
                    // pid unchanged.
                    val workerPid = message.data.getInt("BUNDLE_OPEN_REPLY_WORKER_PID")
                    if (workerPid != 0) {
                        synchronized(workerLock) {
                            val jobWorker = workers[workerId]
                            if (jobWorker != null) {
                                jobWorker.processId = workerPid
                            }
                        }
                    }
                    // Status 201 only changes the reporting mount and ends handling of this reply.
                    // On the first such reply, maxFiles becomes 80% of computeFileLimit and files
                    // beyond that are closed; for example, 1000 becomes 800. Every other status
                    // continues to the reply processing below, and 101 first examines the failed
                    // files.
                    val finished = if (connectionPos == 201) {
                        val tmf = message.data.getString("BUNDLE_OPEN_REPLY_TMF_FILE_NAME")
                        val mount = findMount(tmf)
                        Logger.vLog(tag, "income: $tmf $mount ${mounts.size}", false)
                        if (mount != null) {
                            if (!mount.heuristicMode) {
                                val fdHeuristicLimit = (mount.computeFileLimit() * 0.8f).toInt()
                                mount.maxFiles = fdHeuristicLimit
                                mount.heuristicMode = true
                                closeFdOutOfLimit(mount, fdHeuristicLimit)
                                Logger.vLog(
                                    tag,
                                    "Storage " + mount.path + " is switched to heuristic mode/",
                                    false
                                )
                                Logger.vLog(tag, "Max files: $fdHeuristicLimit", false)
                            }
                        }
                        false
                    } else {
                        if (connectionPos == 101) {
                            Logger.vLog(tag, "Err wo part $workerId o [$message]", false)
                            val failedFilesStrings =
                                message.data.getStringArrayList("BUNDLE_OPEN_REPLY_FAILED_FILES_LIST")
                            var foundExistingFiles = false
                            if (failedFilesStrings != null) {
                                for (failedFileString in failedFilesStrings) {
                                    // A failed file that still verifies only raises failureCount.
                                    // One that does not verify is dropped from its mount's file
                                    // map under mountLock.
                                    if (fileIO.verify(failedFileString)) {
                                        foundExistingFiles = true
                                    } else {
                                        synchronized(mountLock) {
                                            val errorMount = findMount(failedFileString)
                                            if (errorMount != null) {
                                                errorMount.files.remove(failedFileString)
                                            }
                                        }
                                    }
                                }
                            }
                            if (foundExistingFiles) {
                                if (failureCount < 10) {
                                    failureCount++
                                }
                            }
                        }
                        true
                    }
                    // Verified entries become opened ProtectedFiles tagged with this worker's id,
                    // size and modification time, and are handed to OpenedFilesTask on the io
                    // scheduler. Unverified entries get a release request queued to the same
                    // worker. WorkerReplyTask then runs for every processed reply, and status 102
                    // also passes its failed files to ReadOnlyFilesTask.
                    if (finished) {
                        val galleryFiles =
                            HashMap<String, ProtectedFile>()
                        val filesInfo =
                            message.data.getParcelableArrayList<JobFileInfo>("BUNDLE_OPEN_REPLY_FILES_LIST")
                        Logger.vLog(tag, "openFile2\uff1a" + filesInfo?.size, true)
                        if (filesInfo != null) {
                            for (jobFileInfo in filesInfo) {
                                if (jobFileInfo == null) {
                                    continue
                                }
                                Logger.vLog(tag, "openFile3\uff1a" + jobFileInfo.verified, false)
                                if (jobFileInfo.verified) {
                                    val galleryFile = ProtectedFile(
                                        jobFileInfo.filePath,
                                        workerId
                                    )
                                    galleryFile.fileSize = jobFileInfo.fileSize
                                    galleryFile.lastModified = jobFileInfo.lastModify
                                    galleryFile.opened = true
                                    galleryFiles[jobFileInfo.filePath] = galleryFile
                                } else {
                                    val rn = jobFileInfo.filePath
                                    if (workerId != -1) { //worker is not closed
                                        // Same release request shape as close(): what 12, arg1
                                        // 199, the worker id in arg2 and the file name in the
                                        // bundle. The worker's reply comes back as code 12.
                                        val msgClose = Message.obtain(null, 12, 199, workerId)
                                        msgClose.replyTo = messenger
                                        val bundle = Bundle()
                                        bundle.putString("BUNDLE_RELEASE_REQUEST_FILENAME", rn)
                                        msgClose.data = bundle
                                        synchronized(workerLock) {
                                            val jobWorker = workers[workerId]
                                            if (jobWorker != null) {
                                                jobWorker.enqueueMessage(msgClose)
                                                // Each queued release lowers retryCount. The stop
                                                // paths for codes 12, 13 and 14 tear a worker down
                                                // only once this counter is no longer positive.
                                                jobWorker.retryCount--
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Logger.vLog(tag, "openFile4: ${galleryFiles.size}", false)
                        if (galleryFiles.size > 0) {
                            // Fire-and-forget: the callable runs on the io scheduler and its
                            // result is not used here.
                            Single.fromCallable(OpenedFilesTask(this@FileProtectHandler, galleryFiles))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe()
                        }
                        Single.fromCallable(WorkerReplyTask(this@FileProtectHandler, workerId, connectionPos, message))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                        if (connectionPos == 102) {
                            val failedFilesStrings =
                                message.data.getStringArrayList("BUNDLE_OPEN_REPLY_FAILED_FILES_LIST")
                            if (failedFilesStrings != null && failedFilesStrings.isNotEmpty()) {
                                Single.fromCallable(ReadOnlyFilesTask(mediaSyncer, failedFilesStrings))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                            }
                        }
                    }
                    // Debounces the watching start. Each open reply while not watching cancels the
                    // pending run and schedules notifyRunnable 3 seconds later, so it fires 3
                    // seconds after the last such reply.
                    if (!isWatching) {
                        mainHandler.removeCallbacksAndMessages(null)
                        mainHandler.postDelayed(notifyRunnable, 3000L)
                    }
                }
                // reply of a worker that closed a file
                12 -> {
                    val statusCode = message.arg1
                    val workerId = message.arg2
                    // Status 100 tears the worker down only if its slot is filled and retryCount
                    // is not positive. The steps are stopping its service, unbinding with any
                    // error swallowed, killing its process when a pid is known and clearing the
                    // slot. The return leaves handleMessage and releases the lock.
                    if (statusCode == 100) {
                        synchronized(workerLock) {
                            val jobWorker1 = workers[workerId] ?: return
                            if (jobWorker1.retryCount > 0) {
                                return
                            }
                            // serviceClasses is indexed by the same worker id as workers, so this
                            // stops that worker's own service.
                            mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                            runCatching {
                                mContext.unbindService(workers[workerId]!!.serviceConnection)
                            }
                            val workerPid = workers[workerId]!!.processId
                            if (workerPid > 0) {
                                Process.killProcess(workerPid)
                            }
                            workers[workerId] = null
                        }

                    } else {
                        Logger.vLog(tag, "fs rse t$workerId [$message]", false)
                    }
                }
                13 -> {
                    // Same teardown rule as code 12 with status 100, but without lowering
                    // retryCount.
                    handleWorkerStop(message)
                }
                14 -> {
                    handleReleaseAfterBackup(message)
                }
                17 -> {
                    // Sends the restart action as an app-wide broadcast; nothing else is done
                    // here.
                    getAppContext().sendBroadcast(Intent("com.zalsafen.filebin.RESTART"))
                }

                else -> try {
                    // Unknown codes go to the base Handler; any exception from it is logged and
                    // dropped.
                    super.handleMessage(message)
                } catch (e: Exception) {
                    Logger.vLog(tag, "handleMessage failure: ", false)
                }
            }
        }

        /**
         * 释放
         */
        @SuppressLint("CheckResult")
        fun handleReleaseAfterBackup(message: Message) {
            val connectionPos = message.arg1
            val workerId = message.arg2
            val tmf = message.data.getString("BUNDLE_TRASH_REQUEST_FILENAME")
            Logger.vLog(tag, "releaseAfterBackup:$connectionPos $workerId $tmf", false)
            if (tmf != null) {
                synchronized(mountLock) {
                    try {
                        val pf = findMount(tmf)
                        pf?.files?.remove(tmf)
                    } catch (ex: Exception) {
                        Logger.vLog(tag, ex.message, false)
                    }
                }
                synchronized(workerLock) {
                    if (connectionPos == 100) {
                        val worker = workers[workerId]
                        // The decrement happens before the comparison; for example, retryCount 1
                        // becomes 0 and triggers the teardown.
                        if (worker != null && --worker.retryCount <= 0) {
                            mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                            runCatching {
                                mContext.unbindService(worker.serviceConnection)
                            }
                            val connectionPid = worker.processId
                            if (connectionPid > 0) {
                                Process.killProcess(connectionPid)
                            }
                            workers[workerId] = null
                        }
                    }
                }

                when (connectionPos) {
                    100 -> {
                        // The counter starts from 0 when the preference is absent, so the first
                        // saved file stores 1.
                        val current = PrefsHolder.prefs.getLong("saved_files_counter", 0L) + 1L
                        PrefsHolder.prefs.putLong("saved_files_counter", current)
                        // A missing LiveData entry is only logged; the counter and backup record
                        // steps still run.
                        val liveData = LiveDataStore.liveDataMap["main:" + "live_file_restore"]
                        if (liveData != null) {
                            liveData.postValue(1001)
                        } else {
                            Logger.vLog("DataTrain,", "post LiveData is null", false)
                        }
                        // getLong gives 0 if the reply carries no row id, and that 0 is still
                        // passed on.
                        val rowId = message.data.getLong("BUNDLE_TRASH_REQUEST_FILE_ROWID")
                        // The record is fetched on the io scheduler with the row id and an empty
                        // second argument, and the result is delivered to the consumer on the main
                        // thread.
                        Single.create(BackupRecordSource(rowId, ""))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(BackupRecordConsumer(this@FileProtectHandler, rowId))
                    }
                    106 -> {
                        Logger.vLog(tag, "full sd", false)
                        val helper = notifyManager
                        try {
                            val title = helper.context.getString(R.string.notify_sdcard_full)
                            val notification = helper.buildNotification(title, null, R.mipmap.ic_launcher)
                            // Uses notification id 100 like notifyRunnable, so this message
                            // replaces the protected-files notification rather than adding
                            // another.
                            helper.notificationManager?.notify(100, notification)
                        } catch (ignored: Exception) {
                        }
                    }
                    else -> {
                        Logger.vLog(tag, "fs tfe t$workerId [$message]", false)
                    }
                }
            } else {
                Logger.vLog(tag, "fs tfnu g$workerId", false)
            }
        }

        /**
         * 处理释放
         */
        fun handleWorkerStop(message: Message) {
            // Only status 100 with a filled slot and a retryCount of zero or less stops the
            // worker, using the same order as code 12. Other statuses are only logged.
            val connectionPos = message.arg1
            val workerId = message.arg2
            if (connectionPos == 100) {
                synchronized(workerLock) {
                    val worker = workers[workerId] ?: return
                    if (worker.retryCount > 0) {
                        return
                    }
                    mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                    runCatching {
                        mContext.unbindService(worker.serviceConnection)
                    }
                    val connectionPid = worker.processId
                    if (connectionPid > 0) {
                        Process.killProcess(connectionPid)
                    }
                    workers[workerId] = null
                }
            } else {
                Logger.vLog(tag, "fs res g [$workerId] rs [$message]", false)
            }
        }
    }

    /**
     * Set as replyTo on every outgoing request, so workers answer into WorkerMessageHandler.
     */
    val messenger = Messenger(WorkerMessageHandler())
    /**
     * Returns 0 for a missing path, a directory, or an exception from lastModified.
     */
    fun getLastModifiedOrZero(file: File): Long {
        if (file.exists() && file.isFile) {
            try {
                return file.lastModified()
            } catch (throwable: Throwable) {
                Logger.vLog(
                    tag,
                    "error last mod file [" + file.absolutePath + "] msg [" + throwable.message + "]",
                    false
                )
            }
        }
        return 0L
    }

    /**
     * Reloads the exclude constants, forces protection on and copies the five category switches
     * into the global flags that shouldProtect reads. It must run before any scan, which is why
     * startFiles calls it first.
     */
    fun readPreferences() {
        initRemoteConstants(mContext)
        isDumpsterEnable = true
        isScanPicture = PrefsHolder.prefs.isEnabled("protect_image")
        isScanVideo = PrefsHolder.prefs.isEnabled("protect_video")
        isScanAudio = PrefsHolder.prefs.isEnabled("protect_audio")
        isScanDocument = PrefsHolder.prefs.isEnabled("protect_doc")
        isScanOther = PrefsHolder.prefs.isEnabled("protect_other")
        Logger.vLog(
            tag,
            "readPreference: " + "isDumpsterEnable:" + isDumpsterEnable + " isScanAudio:" + isScanAudio +
                    " isScanPicture:" + isScanPicture + " isScanVideo:" + isScanVideo +
                    " isScanDocument:" + isScanDocument + " isScanOther:" + isScanOther,
            false
        )
    }

    /**
     * Creates a connector for worker slot 0 that is given a what-16 request, rather than sending
     * the request here, and binds service class 0 with BIND_AUTO_CREATE. The limit comes back in a
     * reply bundle, and the top of handleMessage acts on it. Exceptions are only printed.
     */
    fun requestRlimit() {
        Logger.vLog(tag, "Requesting rlimit value", false)
        val msg = Message.obtain(null, 16, 199, 0)
        msg.replyTo = messenger
        Logger.vLog(tag, "obtain:" + msg.what, false)
        synchronized(workerLock) {
            try {
                workers[0] = FileProtectWorkerConnector(0, msg, this)
                val intent = Intent(mContext, serviceClasses[0])
                mContext.bindService(intent, workers[0]!!.serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Like getProtectedFiles, but it always recurses into folders accepted by shouldScanFolder.
     * Each protected file is reported through onFileFound instead of being collected. Special
     * rules are copied to descendant folders the same way, and onFolderScanned runs post-order.
     */
    fun collectProtectedFiles(
        rootFile: File,
        listener: FileScanListener,
        specialRootPath: String?
    ) {
        if (specialRootPath != null) {
            if (specialRootPath != rootFile.absolutePath) {
                if (rootFile.absolutePath.startsWith(specialRootPath)) {
                    val existingFolderRule = mSpecialFolderMap[specialRootPath]
                    if (existingFolderRule != null) {
                        val folderRule =
                            FolderRule(
                                rootFile.absolutePath,
                                existingFolderRule
                            )
                        mSpecialFolderMap[rootFile.absolutePath] = folderRule
                    }
                }
            }
        }
        val files = rootFile.listFiles()
        if (files != null) {
            for (protectedFile in files) {
                if (protectedFile.isDirectory) {
                    if (shouldScanFolder(
                            rootFile.absolutePath,
                            protectedFile.name
                        )
                    ) {
                        collectProtectedFiles(protectedFile, listener, specialRootPath)
                    }
                } else if (shouldProtect(rootFile.absolutePath, protectedFile.name)) {
                    listener.onFileFound(protectedFile)
                }
            }
        }
        listener.onFolderScanned(rootFile)
    }

    /**
     * Walks every root and emits each protected file to the emitter. Each scanned folder gets a
     * FileWatcher registered but not started; startWatching starts it later. A failure in one root
     * is logged and the next root still runs, and onComplete is always emitted once at the end.
     */
    fun scanFolders(fileArr: Array<File>, observableEmitter: ObservableEmitter<File>) {
        for (rootFile in fileArr) {
            try {
                collectProtectedFiles(rootFile, object : FileScanListener {
                    override fun onFolderScanned(file: File) {
                        val observer = FileWatcher(file.absolutePath, this@FileProtectHandler)
                        // An existing watcher for the path is kept; the one built above is then
                        // discarded.
                        if (!observers.containsKey(file.absolutePath)) {
                            observers[file.absolutePath] = observer
                        }
                    }

                    override fun onFileFound(file: File) {
                        observableEmitter.onNext(file)
                    }
                }, null)
            } catch (oom: OutOfMemoryError) {
                Logger.vLog(
                    tag,
                    "err fscn folder1 [" + rootFile.absolutePath + "] " + oom.javaClass.name + " [" + oom.message + "]",
                    false
                )
            } catch (throwable: Throwable) {
                Logger.vLog(
                    tag,
                    "err fscn folder2 [" + rootFile.absolutePath + "] " + throwable.javaClass.name + " [" + throwable.message + "]",
                    false
                )
            }
        }
        observableEmitter.onComplete()
    }

    var pendingPaths: MutableList<String> = ArrayList()

    /**
     * Serializes startFiles so that reading preferences, preparing and choosing between requesting
     * the limit and scanning do not interleave.
     */
    private val syncLock = Any()
    fun startFiles() {
        Logger.vLog(tag, "files started", false)
        synchronized(syncLock) {
            readPreferences()
            FileBinManager.prepare()
            // The limit is requested only while it is still unknown; its reply starts the scan, so
            // both branches end in startFileSystemScan.
            if (processFileLimit == -1L) {
                requestRlimit()
            } else {
                startFileSystemScan()
            }
        }
    }

    /**
     * Checks each worker with a known pid by looking for /proc/<pid> as a directory. At the first
     * missing process, every worker is stopped without force and startFiles runs again. For
     * example, workers with pid 500 alive, pid 0 and pid 612 gone: the first passes, the second is
     * skipped and the third triggers the restart.
     */
    fun checkWorkers() {
        Logger.vLog(tag, "checkWorkers", false)
        var k = 0
        var pid = 0
        var failed = false
        while (true) {
            if (k >= workers.size) {
                Logger.vLog(tag, "checkWorkers:Break", false)
                break
            }
            val worker = workers[k]
            if (worker != null) {
                if (worker.processId > 0) {
                    pid = workers[k]!!.processId
                    val procDir = File("/proc/$pid")
                    if (procDir.exists() && procDir.isDirectory) {
                        Logger.vLog(tag, "checkWorkers process[$k] exists with pid [$pid]", false)
                    } else {
                        Logger.vLog(tag, "checkWorkers failed on worker [$k] with pid [$pid]", false)
                        failed = true
                    }
                }
            }
            ++k
            if (failed) {
                Logger.vLog(tag, "checkWorkers2", false)
                stopFileWorkers(false)
                startFiles()
                break
            }
            Logger.vLog(tag, "checkWorkers success [$k]", false)
        }

        Logger.vLog(tag, "checkWorkers finished [$k] with pid [$pid]", false)
    }

    /**
     * Under mountLock, first drops every entry not marked opened. If more than maxSize remain, it
     * sorts them with OpenedFileComparator and closes those at index maxSize and beyond; for
     * example, 1000 opened files and a limit of 800 close the last 200 in that order.
     */
    fun closeFdOutOfLimit(fileMount: FileMount, maxSize: Int) {
        Logger.vLog(tag, "closeFDOutOfLimit: [$maxSize] mount [" + fileMount.path + ']', false)
        synchronized(mountLock) {
            val iterator = fileMount.files.entries.iterator()
            while (iterator.hasNext()) {
                if (!iterator.next().value.opened) {
                    iterator.remove()
                }
            }
            if (fileMount.files.size > maxSize) {
                val entries = fileMount.files.entries
                // sortedWith builds a new list, so removing files from the map in the loop below
                // does not disturb the list being iterated.
                val sublist = entries.sortedWith(OpenedFileComparator).subList(maxSize, entries.size)
                for (entry in sublist) {
                    val key = entry.key
                    val value = fileMount.takeFile(key)
                    close(value)
                }
            }
        }
    }

    /**
     * Does nothing for null, for files no worker holds (-1) or for files not marked opened.
     * Otherwise it queues a release request to the owning worker and lowers its retryCount. If
     * that worker's slot is empty, no request is queued.
     */
    fun close(pf: ProtectedFile?) {
        if (pf == null) return
        val pWorkerId = pf.workerId
        if (pWorkerId == -1) {
            return
        }
        if (pf.opened) {
            Logger.vLog(tag, "closeFileFd: " + pf.workerId + ' ' + pf.path, false)

            val msgClose = Message.obtain(null, 12, 199, pWorkerId)
            msgClose.replyTo = messenger
            val bundle = Bundle()
            bundle.putString("BUNDLE_RELEASE_REQUEST_FILENAME", pf.path)
            msgClose.data = bundle
            synchronized(workerLock) {
                val jobWorker = workers[pf.workerId]
                if (jobWorker != null) {
                    jobWorker.enqueueMessage(msgClose)
                    jobWorker.retryCount--
                }
            }
        }
    }

    /**
     * Rebuilds mounts from the storage directories, then streams folders on the io scheduler.
     * Found files pass the path and state filters, are mapped to ProtectedFiles and are grouped
     * into lists of up to 800, the last possibly shorter, for ScanBatchConsumer. The subscriber
     * runs on the main thread.
     */
    fun startFileSystemScan() {
        Logger.vLog(tag, "Filesystem scan started", false)
        mounts.clear()
        val externalStorages = getStorageDirs(mContext, true)
        for (externalStorage in externalStorages) {
            Logger.vLog(tag, "Adding mount: " + externalStorage.absolutePath, false)
            mounts.add(FileMount(externalStorage.absolutePath))
        }
        Observable.create(ScanFoldersSource(this, externalStorages))
            .filter(ScanPathPredicate(this))
            .filter(ScanStatePredicate(this))
            .map(ScanFileMapper)
            .buffer(800)
            .doOnNext(ScanBatchConsumer(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ProtectedFile>> {
                override fun onSubscribe(disposable: Disposable) {
                    Logger.vLog(tag, "Filesystem scan onSubscribe", false)
                }

                override fun onComplete() {
                    Logger.vLog(tag, "File system scan complete", false)
                    // Each old special rule's watcher is stopped and detached, and any FileWatcher
                    // registered under the same path is stopped and removed before the map is
                    // cleared.
                    for (k in mSpecialFolderMap.keys) {
                        val folderRule = mSpecialFolderMap[k]
                        if (folderRule != null) {
                            val folderObserver = folderRule.watcher
                            if (folderObserver != null) {
                                folderObserver.observer?.stopWatching()
                                folderRule.watcher = null
                            }
                        }
                        observers.remove(k)?.stopObserving()
                    }
                    mSpecialFolderMap.clear()

                    // If the cache directory cannot be read, no special folders are added for this
                    // run.
                    val externalCacheDir: File? = try {
                        mContext.externalCacheDir
                    } catch (e: Exception) {
                        Logger.vLog(ExternalCacheHelper.TAG, e.message, false)
                        null
                    }
                    if (externalCacheDir != null) {
                        // Builds another app's cache path by replacing this package name inside
                        // this app's own external cache path and appending a folder. The
                        // replacement covers every occurrence of the package name in the path.
                        val cacheFolderVine = externalCacheDir.absolutePath.replace(
                            mContext.packageName,
                            "co.vine.android"
                        ) + "/videos"
                        val folderRuleCacheVine =
                            FolderRule(cacheFolderVine, this@FileProtectHandler, false, true, true, true)
                        // The pattern matches a literal ".0" at the end of a name; the rule is
                        // given a replacement suffix and the extension mp4.
                        folderRuleCacheVine
                            .addReplacement("\\.0$", "-vine.mp4", "mp4")
                        mSpecialFolderMap[cacheFolderVine] = folderRuleCacheVine
                        val cacheFolderInstagram = externalCacheDir.absolutePath.replace(
                            mContext.packageName,
                            "com.instagram.android"
                        ) + "/video"
                        val folderRuleInstagram =
                            FolderRule(cacheFolderInstagram, this@FileProtectHandler, false, true, true, true)
                        folderRuleInstagram.addReplacement("\\.0$", "-instagram.mp4", "mp4")
                        mSpecialFolderMap[cacheFolderInstagram] = folderRuleInstagram
                    }
                    // An existing special folder is synced through mediaSyncer with its parent,
                    // name and the rule's deleteEnabled flag. A missing one starts the rule's own
                    // watching only if it is a root rule.
                    for (s in mSpecialFolderMap.keys) {
                        val currentFolder = File(s)
                        val folderRule = mSpecialFolderMap[s]
                        if (folderRule != null) {
                            if (currentFolder.exists() && currentFolder.isDirectory) {
                                mediaSyncer.syncFolder(
                                    currentFolder.parent,
                                    currentFolder.name,
                                    folderRule.deleteEnabled
                                )
                            } else if (folderRule.isRoot) {
                                folderRule.startWatching()
                            }
                        }
                    }
                    // Sets files_initialized on the first completed scan; later scans leave it
                    // untouched.
                    val firstTime = PrefsHolder.prefs.getBoolean("files_initialized", false)
                    if (!firstTime) {
                        PrefsHolder.prefs.putBoolean("files_initialized", true)
                    }
                    val observers = contentObserver
                    // Registration happens only on API 23 and up. Each URI has its own try so that
                    // one failure does not skip the rest, and descendants are included for every
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                true,
                                observers.imageObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                                true,
                                observers.imageObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                true,
                                observers.audioObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                true,
                                observers.audioObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                true,
                                observers.videoObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                                true,
                                observers.videoObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Files.getContentUri("external"),
                                true,
                                observers.filesObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                        try {
                            getAppContentResolver().registerContentObserver(
                                MediaStore.Files.getContentUri("internal"),
                                true,
                                observers.filesObserver
                            )
                        } catch (e: Exception) {
                            Logger.vLog(observers.tag, e.message, false)
                        }
                    }
                }

                // Errors are only logged; the completion work above then never runs for this scan.
                override fun onError(th: Throwable) {
                    Logger.vLog(tag, th.message, false)
                }

                override fun onNext(list: List<ProtectedFile>) {
                    Logger.vLog(tag, "Filesystem scan onNext: " + list.size, false)
                }
            })
    }

    /**
     * Unregisters the four content observers on API 23 and up; they share one try, so one failure
     * skips the rest. For each worker with a nonzero pid, forceKill kills the process at once and
     * leaves the slot filled. Otherwise the service is stopped, unbound and its pid recorded
     * before the slot is cleared, and those pids are killed after the lock is released. All
     * FileWatchers are stopped and cleared either way.
     */
    fun stopFileWorkers(forceKill: Boolean) {
        val scs = contentObserver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val cr = getAppContentResolver()
                cr.unregisterContentObserver(scs.imageObserver)
                cr.unregisterContentObserver(scs.audioObserver)
                cr.unregisterContentObserver(scs.videoObserver)
                cr.unregisterContentObserver(scs.filesObserver)
            } catch (e: Exception) {
                Logger.e(scs.tag, e)
            }
        }
        Logger.vLog(tag, "files stopped force [$forceKill]", false)
        var pids: ArrayList<Int?>? = null
        synchronized(workerLock) {
            for (i in workers.indices) {
                try {
                    Logger.vLog(tag, "destroy workerPid: " + workers[i]?.processId, false)
                    // A worker whose pid is 0 is skipped entirely, so its slot stays filled.
                    if (workers[i] != null && workers[i]?.processId != 0) {
                        if (forceKill) {
                            val pid = workers[i]?.processId!!
                            Process.killProcess(pid)
                        } else {
                            try {
                                mContext.stopService(Intent(mContext, serviceClasses[i]))
                                workers[i]?.serviceConnection?.let { connection ->
                                    runCatching {
                                        mContext.unbindService(connection)
                                    }
                                }
                                if (workers[i] != null && workers[i]!!.processId != 0) {
                                    val pidList = pids ?: ArrayList<Int?>().also { pids = it }
                                    pidList.add(workers[i]?.processId)
                                }
                                workers[i] = null
                            } catch (e: Exception) {
                                Logger.vLog(
                                    tag,
                                    "stopService:" + i + " " + serviceClasses[i] + e.message,
                                    false
                                )
                                val message = e.message
                                // If the service was never registered, the slot is cleared anyway;
                                // other failures leave it in place.
                                if (message != null && message.contains("Service not registered")) {
                                    workers[i] = null
                                }
                            }

                        }

                    }
                } catch (e: Exception) {
                    Logger.vLog(tag, "kill process:" + e.message, false)
                }
            }
        }
        for (observer in observers.values) {
            observer.stopObserving()
        }
        observers.clear()
        this.isWatching = false
        // Killing happens only after every service has been stopped and unbound, and outside
        // workerLock.
        if (!forceKill) {
            val stoppedPids = pids
            if (stoppedPids != null) {
                Logger.vLog(tag, "stopped process: " + stoppedPids.size, false)
                for (pid in stoppedPids) {
                    if (pid != null) {
                        if (pid != 0) {
                            Process.killProcess(pid)
                            Logger.vLog(tag, "kill process2: $pid", false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the protected files that one folder scan collected so they can be emitted as one item.
     */
    class ProtectedFileResult(mProtectedFiles: List<ProtectedFile>) {
        val files: List<ProtectedFile>

        init {
            files = mProtectedFiles
        }
    }

    /**
     * Scans each folder with getProtectedFiles into a fresh list, honouring isWatchDir as the
     * recursion flag and the given special root. Unlike scanFolders, it starts a watcher right
     * away for each scanned folder. It emits one result per folder that completed; a failing
     * folder is logged and emits nothing, and onComplete always follows.
     */
    fun startWatchingFiles(
        fileArr: Array<File>,
        previousSpecialFile: String?,
        isWatchDir: Boolean,
        observableEmitter: ObservableEmitter<ProtectedFileResult>
    ) {
        Logger.vLog(
            tag,
            "startWatchingFiles: " + fileArr.size + ' ' + previousSpecialFile + ' ' + isWatchDir,
            false
        )
        for (folder in fileArr) {
            try {
                val files: MutableList<ProtectedFile> =
                    ArrayList()
                getProtectedFiles(folder, files, object : FileScanListener {
                    override fun onFolderScanned(file: File) {
                        val observer = FileWatcher(file.absolutePath, this@FileProtectHandler)
                        if (!observers.containsKey(file.absolutePath)) {
                            Logger.vLog(
                                tag,
                                "scanFileSystem: starting observer: " + file.absolutePath,
                                false
                            )
                            observer.startObserving()
                            observers[file.absolutePath] = observer
                        }
                    }

                    // Left empty because getProtectedFiles collects files into the list and never
                    // calls this.
                    override fun onFileFound(file: File) {}
                }, previousSpecialFile, isWatchDir)
                Logger.vLog(tag, "scan files size[" + files.size + "]", false)
                observableEmitter.onNext(ProtectedFileResult(files))
            } catch (oom: OutOfMemoryError) {
                Logger.vLog(
                    tag,
                    "err fscn folder3 [" + folder.absolutePath + "] " + oom.javaClass.name + " [" + oom.message + "]",
                    false
                )
            } catch (throwable: Throwable) {
                Logger.vLog(
                    tag,
                    "err fscn folder4 [" + folder.absolutePath + "] " + throwable.javaClass.name + " [" + throwable.message + "]",
                    false
                )
            }
        }
        observableEmitter.onComplete()
    }

    /**
     * Starts every watcher registered at the time the job runs, then marks watching as active.
     * Watchers that are added later must be started by whoever adds them.
     */
    fun startWatching() {
        Logger.vLog(tag, "startWatching " + observers.size, false)
        CoroutineHelper().startSyncJob {
            for (observer in observers.values) {
                observer.startObserving()
            }
            isWatching = true
        }
    }

    /** Opens again the protected files that no worker holds, e.g. after their worker went away. */
    fun reOpenFiles() {
        // Copies the unheld files under mountLock and hands them to mediaSyncer after the lock is
        // released.
        val files = ArrayList<ProtectedFile>()
        synchronized(mountLock) {
            for (mount in mounts) files.addAll(mount.files.values.filter { it.workerId == -1 })
        }
        if (files.isNotEmpty()) mediaSyncer.openProtectedFiles(files)
    }

    /**
     * Returns the live map itself, so callers see and change the same rules that shouldProtect
     * reads.
     */
    val specialFolderMap: ConcurrentHashMap<String, FolderRule>
        get() = mSpecialFolderMap

    /**
     * onFolderScanned is called once per folder after its files are handled; onFileFound is called
     * only by collectProtectedFiles.
     */
    interface FileScanListener {
        fun onFolderScanned(file: File)
        fun onFileFound(file: File)
    }
}
