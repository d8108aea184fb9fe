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
import app.lib.kit.core.data.helper.DataHelper
import app.shared.core.filetype.ExtensionSets
import app.shared.core.log.Logger
import app.shared.core.module.recycle.cache.ExternalCacheHelper
import app.shared.core.module.recycle.model.FileMount
import app.shared.core.module.recycle.model.FolderRule
import app.shared.core.module.recycle.model.ProtectedFile
import app.shared.core.module.recycle.sync.FolderSyncer
import app.shared.core.module.recycle.task.BackupRecordSource
import app.shared.core.module.recycle.task.OpenedFileComparator
import app.shared.core.module.recycle.task.OpenedFilesTask
import app.shared.core.module.recycle.task.ReadOnlyFilesTask
import app.shared.core.module.recycle.task.ScanBatchConsumer
import app.shared.core.module.recycle.task.ScanFileMapper
import app.shared.core.module.recycle.task.ScanFoldersSource
import app.shared.core.module.recycle.task.ScanPathPredicate
import app.shared.core.module.recycle.task.ScanStatePredicate
import app.shared.core.module.recycle.task.WorkerReplyTask
import app.shared.core.module.recycle.watch.FileWatcher
import app.shared.core.module.recycle.watch.media.MediaObserverSet
import app.shared.core.module.recycle.worker.FileWorkerManager
import app.shared.core.notify.BackupRecordConsumer
import app.shared.core.notify.NotificationHelper
import app.shared.core.store.live.LiveDataStore
import app.shared.core.store.prefs.PrefsHolder
import app.shared.core.util.loadFBLibrary
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.coroutine.CoroutineHelper
import com.zalsafen.filebin.base.ext.getAppContentResolver
import com.zalsafen.filebin.base.ext.getAppContext
import com.zalsafen.filebin.config.getExcludedPaths
import com.zalsafen.filebin.config.initRemoteConstants
import com.zalsafen.filebin.config.isDumpsterEnable
import com.zalsafen.filebin.config.isScanAudio
import com.zalsafen.filebin.config.isScanDocument
import com.zalsafen.filebin.config.isScanOther
import com.zalsafen.filebin.config.isScanPicture
import com.zalsafen.filebin.config.isScanVideo
import com.zalsafen.filebin.ext.getStorageDirs
import com.zalsafen.filebin.ext.initFileBin
import com.zalsafen.filebin.ext.isExcludedPath
import com.zalsafen.filebin.ext.shouldScanFolder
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

class FileProtectHandler(private val mContext: Context) : FileWorkerManager() {
    private var processFileLimit = -1L
    private var fileLimitThreshold = 800L
    private val mounts: MutableList<FileMount> = ArrayList()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val fileIO: SystemFileIO = SystemFileIO()
    private val notifyManager by lazy { NotificationHelper(getAppContext()) }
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
    private var isWatching: Boolean = false
    private var observers = ConcurrentHashMap<String, FileWatcher>()
    private val contentObserver = MediaObserverSet(this)
    private val mSpecialFolderMap by lazy { ConcurrentHashMap<String, FolderRule>() }
    private val mediaSyncer: FolderSyncer = FolderSyncer(this)
    private var failureCount: Int = 0
    private val tag = this::class.java.simpleName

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
            observer.startWatching()
            observers[file.absolutePath] = observer
        }
        val files = file.listFiles() ?: return
        for (value in files) {
            if (value.isDirectory) {
                if (shouldScanFolder(file.absolutePath, value.name)) {
                    startWatchingFile(value, protectedFileMap, observerMap, protectedFileList)
                }
            } else if (shouldProtect(file.absolutePath, value.name)) {
                var isExistInMount = false
                synchronized(mountLock) {
                    val mount = findMount(value.absolutePath)
                    if (mount != null) {
                        if (mount.files.containsKey(value.absolutePath)) {
                            isExistInMount = true
                        }
                    }
                }
                if (!isExistInMount) {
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

    private val mountLock = Any()
    fun findMount(mPath: String?): FileMount? {
        for (mount in mounts) {
            if (mount.contains(mPath)) {
                return mount
            }
        }
        return null
    }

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

    fun shouldProtect(parentPath: String?, fileName: String?): Boolean {
        if (!isDumpsterEnable || parentPath == null || fileName == null) {
            return false
        }
        var fileExt: String? = null
        if (mSpecialFolderMap.containsKey(parentPath)) {
            val folderRule = mSpecialFolderMap[parentPath]
            if (folderRule != null) {
                if (folderRule.protectAll) {
                    return true
                }
                val mimeExt = folderRule.resolveExtension(fileName) ?: return false
                if (mimeExt != "##NO_MIMETYPE_EXT_REPLACE##") {
                    fileExt = mimeExt.lowercase(Locale.ENGLISH)
                }
            }
        } else {
            // hidden files are never protected
            if (fileName.startsWith(".")) {
                return false
            }
            if (getExcludedPaths().contains("$parentPath/$fileName") ||
                getExcludedPaths().contains(fileName) ||
                isExcludedPath("$parentPath/$fileName")
            ) {
                return false
            }
        }
        if (fileExt == null) {
            val extStart = fileName.lastIndexOf('.')
            if (extStart == -1) {
                return false
            }
            fileExt = fileName.substring(extStart + 1).lowercase(Locale.ENGLISH)
        }
        if (fileExt.isEmpty()) {
            return false
        }


        return if (isScanPicture && ExtensionSets.imageExtensions.contains(fileExt)) {
            true
        } else if (isScanVideo && ExtensionSets.videoExtensions.contains(fileExt)) {
            true
        } else if (isScanAudio && ExtensionSets.audioExtensions.contains(fileExt)) {
            true
        } else if (isScanDocument && ExtensionSets.documentExtensions.contains(fileExt)) {
            true
        } else isScanOther && ExtensionSets.otherExtensions.contains(fileExt)
    }

    private val workerLock = Any()

    @SuppressLint("HandlerLeak")
    inner class WorkerMessageHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            val what = message.what
            Logger.vLog(
                tag,
                "Message ret " + what + " " + message.arg1 + " w " + message.arg2 + " [" + message + "]",
                false
            )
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
                    message.data.classLoader = JobFileInfo::class.java.classLoader
                    val workerPid = message.data.getInt("BUNDLE_OPEN_REPLY_WORKER_PID")
                    if (workerPid != 0) {
                        synchronized(workerLock) {
                            val jobWorker = workers[workerId]
                            if (jobWorker != null) {
                                jobWorker.pid = workerPid
                            }
                        }
                    }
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
                                Logger.vLog(tag, "openFile3\uff1a" + jobFileInfo.opened, false)
                                if (jobFileInfo.opened) {
                                    val galleryFile = ProtectedFile(
                                        jobFileInfo.path,
                                        workerId
                                    )
                                    galleryFile.fileDescriptor = jobFileInfo.fileDescriptor
                                    galleryFile.lastModified = jobFileInfo.lastModified
                                    galleryFile.opened = true
                                    galleryFiles[jobFileInfo.path] = galleryFile
                                } else {
                                    val rn = jobFileInfo.path
                                    if (workerId != -1) { //worker is not closed
                                        val msgClose = Message.obtain(null, 12, 199, workerId)
                                        msgClose.replyTo = messenger
                                        val bundle = Bundle()
                                        bundle.putString("BUNDLE_RELEASE_REQUEST_FILENAME", rn)
                                        msgClose.data = bundle
                                        synchronized(workerLock) {
                                            val jobWorker = workers[workerId]
                                            if (jobWorker != null) {
                                                jobWorker.send(msgClose)
                                                jobWorker.openFileCount--
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Logger.vLog(tag, "openFile4: ${galleryFiles.size}", false)
                        if (galleryFiles.size > 0) {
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
                    if (!isWatching) {
                        mainHandler.removeCallbacksAndMessages(null)
                        mainHandler.postDelayed(notifyRunnable, 3000L)
                    }
                }
                // reply of a worker that closed a file
                12 -> {
                    val statusCode = message.arg1
                    val workerId = message.arg2
                    if (statusCode == 100) {
                        synchronized(workerLock) {
                            val jobWorker1 = workers[workerId] ?: return
                            if (jobWorker1.openFileCount > 0) {
                                return
                            }
                            mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                            runCatching {
                                mContext.unbindService(workers[workerId]!!.connection)
                            }
                            val workerPid = workers[workerId]!!.pid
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
                    handleWorkerStop(message)
                }
                14 -> {
                    handleReleaseAfterBackup(message)
                }
                17 -> {
                    getAppContext().sendBroadcast(Intent("com.zalsafen.filebin.RESTART"))
                }

                else -> try {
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
                        if (worker != null && --worker.openFileCount <= 0) {
                            mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                            runCatching {
                                mContext.unbindService(worker.connection)
                            }
                            val connectionPid = worker.pid
                            if (connectionPid > 0) {
                                Process.killProcess(connectionPid)
                            }
                        }
                    }
                }

                when (connectionPos) {
                    100 -> {
                        val current = PrefsHolder.prefs.getLong("saved_files_counter", 0L) + 1L
                        PrefsHolder.prefs.putLong("saved_files_counter", current)
                        val liveData = LiveDataStore.liveDataMap["main:" + "live_file_restore"]
                        if (liveData != null) {
                            liveData.postValue(1001)
                        } else {
                            Logger.vLog("DataTrain,", "post LiveData is null", false)
                        }
                        val rowId = message.data.getLong("BUNDLE_TRASH_REQUEST_FILE_ROWID")
                        Single.create(BackupRecordSource(rowId, DataHelper.defaultInstance()))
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
            val connectionPos = message.arg1
            val workerId = message.arg2
            if (connectionPos == 100) {
                synchronized(workerLock) {
                    val worker = workers[workerId] ?: return
                    if (worker.openFileCount > 0) {
                        return
                    }
                    mContext.stopService(Intent(mContext, serviceClasses[workerId]))
                    runCatching {
                        mContext.unbindService(worker.connection)
                    }
                    val connectionPid = worker.pid
                    if (connectionPid > 0) {
                        Process.killProcess(connectionPid)
                    }
                }
            } else {
                Logger.vLog(tag, "fs res g [$workerId] rs [$message]", false)
            }
        }
    }

    private val messenger = Messenger(WorkerMessageHandler())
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

    fun requestRlimit() {
        Logger.vLog(tag, "Requesting rlimit value", false)
        val msg = Message.obtain(null, 16, 199, 0)
        msg.replyTo = messenger
        Logger.vLog(tag, "obtain:" + msg.what, false)
        synchronized(workerLock) {
            try {
                workers[0] = FileProtectWorkerConnector(0, msg, this)
                val intent = Intent(mContext, serviceClasses[0])
                mContext.bindService(intent, workers[0]!!.connection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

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

    fun scanFolders(fileArr: Array<File>, observableEmitter: ObservableEmitter<File>) {
        for (rootFile in fileArr) {
            try {
                collectProtectedFiles(rootFile, object : FileScanListener {
                    override fun onFolderScanned(file: File) {
                        val observer = FileWatcher(file.absolutePath, this@FileProtectHandler)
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

    private val syncLock = Any()
    override fun startFiles() {
        Logger.vLog(tag, "files started", false)
        synchronized(syncLock) {
            readPreferences()
            FileBinManager.prepare()
            if (processFileLimit == -1L) {
                requestRlimit()
            } else {
                startFileSystemScan()
            }
        }
    }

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
                if (worker.pid > 0) {
                    pid = workers[k]!!.pid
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
                val sublist = entries.sortedWith(OpenedFileComparator).subList(maxSize, entries.size)
                for (entry in sublist) {
                    val key = entry.key
                    val value = fileMount.takeFile(key)
                    close(value)
                }
            }
        }
    }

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
                    jobWorker.send(msgClose)
                    jobWorker.openFileCount--
                }
            }
        }
    }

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
                    for (k in mSpecialFolderMap.keys) {
                        val folderRule = mSpecialFolderMap[k]
                        if (folderRule != null) {
                            val folderObserver = folderRule.folderObserver
                            if (folderObserver != null) {
                                folderObserver.observer?.stopWatching()
                                folderRule.folderObserver = null
                            }
                        }
                        observers.remove(k)?.stopWatching()
                    }
                    mSpecialFolderMap.clear()

                    val externalCacheDir: File? = try {
                        mContext.externalCacheDir
                    } catch (e: Exception) {
                        Logger.vLog(ExternalCacheHelper.TAG, e.message, false)
                        null
                    }
                    if (externalCacheDir != null) {
                        val cacheFolderVine = externalCacheDir.absolutePath.replace(
                            mContext.packageName,
                            "co.vine.android"
                        ) + "/videos"
                        val folderRuleCacheVine =
                            FolderRule(cacheFolderVine, this@FileProtectHandler, false, true, true, true)
                        folderRuleCacheVine
                            .addReplaceRule("\\.0$", "-vine.mp4", "mp4")
                        mSpecialFolderMap[cacheFolderVine] = folderRuleCacheVine
                        val cacheFolderInstagram = externalCacheDir.absolutePath.replace(
                            mContext.packageName,
                            "com.instagram.android"
                        ) + "/video"
                        val folderRuleInstagram =
                            FolderRule(cacheFolderInstagram, this@FileProtectHandler, false, true, true, true)
                        folderRuleInstagram.addReplaceRule("\\.0$", "-instagram.mp4", "mp4")
                        mSpecialFolderMap[cacheFolderInstagram] = folderRuleInstagram
                    }
                    for (s in mSpecialFolderMap.keys) {
                        val currentFolder = File(s)
                        val folderRule = mSpecialFolderMap[s]
                        if (folderRule != null) {
                            if (currentFolder.exists() && currentFolder.isDirectory) {
                                mediaSyncer.syncFolder(
                                    currentFolder.parent,
                                    currentFolder.name,
                                    folderRule.includeSubfolders
                                )
                            } else if (folderRule.createIfMissing) {
                                folderRule.createFolder()
                            }
                        }
                    }
                    val firstTime = PrefsHolder.prefs.getBoolean("files_initialized", false)
                    if (!firstTime) {
                        PrefsHolder.prefs.putBoolean("files_initialized", true)
                    }
                    val observers = contentObserver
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

                override fun onError(th: Throwable) {
                    Logger.vLog(tag, th.message, false)
                }

                override fun onNext(list: List<ProtectedFile>) {
                    Logger.vLog(tag, "Filesystem scan onNext: " + list.size, false)
                }
            })
    }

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
                Logger.eLog(scs.tag, e)
            }
        }
        Logger.vLog(tag, "files stopped force [$forceKill]", false)
        var pids: ArrayList<Int?>? = null
        synchronized(workerLock) {
            for (i in workers.indices) {
                try {
                    Logger.vLog(tag, "destroy workerPid: " + workers[i]?.pid, false)
                    if (workers[i] != null && workers[i]?.pid != 0) {
                        if (forceKill) {
                            val pid = workers[i]?.pid!!
                            Process.killProcess(pid)
                        } else {
                            try {
                                mContext.stopService(Intent(mContext, serviceClasses[i]))
                                workers[i]?.connection?.let { connection ->
                                    runCatching {
                                        mContext.unbindService(connection)
                                    }
                                }
                                if (workers[i] != null && workers[i]!!.pid != 0) {
                                    val pidList = pids ?: ArrayList<Int?>().also { pids = it }
                                    pidList.add(workers[i]?.pid)
                                }
                                workers[i] = null
                            } catch (e: Exception) {
                                Logger.vLog(
                                    tag,
                                    "stopService:" + i + " " + serviceClasses[i] + e.message,
                                    false
                                )
                                val message = e.message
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
            observer.stopWatching()
        }
        observers.clear()
        this.isWatching = false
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

    class ProtectedFileResult(mProtectedFiles: List<ProtectedFile>) {
        val files: List<ProtectedFile>

        init {
            files = mProtectedFiles
        }
    }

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
                            observer.startWatching()
                            observers[file.absolutePath] = observer
                        }
                    }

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

    fun startWatching() {
        Logger.vLog(tag, "startWatching " + observers.size, false)
        CoroutineHelper().startSyncJob {
            for (observer in observers.values) {
                observer.startWatching()
            }
            isWatching = true
        }
    }

    fun getSpecialFolderMap(): ConcurrentHashMap<String, FolderRule> {
        return mSpecialFolderMap
    }

    interface FileScanListener {
        fun onFolderScanned(file: File)
        fun onFileFound(file: File)
    }
}
