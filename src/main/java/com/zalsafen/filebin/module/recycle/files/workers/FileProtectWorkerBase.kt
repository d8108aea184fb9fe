/*
 * Runs as a bound foreground service that keeps files open on behalf of a client process. It is
 * driven only by numbered Messenger messages, which are handled on the main looper. Messages open
 * batches of paths through SystemFileIO and track each descriptor in mFileFdMap by path, close one
 * file or a list, copy an open file into a trash directory and record it through TrashRecordDao,
 * log the open set, or ping. Every reply goes through handle(), which uses the replyTo messenger
 * and worker index taken from incoming messages and attaches the process fd limit. onCreate must
 * run before any message, since it creates the map and sets the limits, and onDestroy closes every
 * tracked descriptor.
 */
package com.zalsafen.filebin.module.recycle.files.workers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.os.RemoteException
import android.os.TransactionTooLargeException
import android.text.TextUtils
import androidx.lifecycle.LifecycleService
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.coroutine.CoroutineHelper
import com.zalsafen.filebin.ext.getMimeType
import com.zalsafen.filebin.ext.isExternalStorageReady
import com.zalsafen.filebin.io.SystemFileIO
import com.zalsafen.filebin.module.recycle.bean.JobFileInfo
import app.util2.Logger2
import notification.NotificationHelper
import app.trash.store.TrashRecordDao
import app.common.DimenUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToLong

/**
 * Open so that subclasses can reuse the whole message protocol. Clients reach it only through the
 * binder of handleMessenger that onBind returns.
 */
open class FileProtectWorkerBase : LifecycleService() {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name and not under
     * this base class's name.
     */
    @JvmField
    val TAG: String = javaClass.simpleName

    /**
     * Maps each path string to the descriptor returned by SystemFileIO.open. A path has at most
     * one entry, and opening it again overwrites the old descriptor. It is lateinit and created in
     * onCreate, so any access before onCreate throws.
     */
    lateinit var mFileFdMap: ConcurrentHashMap<String, Int>

    /**
     * Its binder is what onBind hands to clients, so every message sent through it lands in
     * MessageHandler.
     */
    protected var handleMessenger = Messenger(MessageHandler())

    /**
     * Stays at -1 until a message arrives with a non-negative arg2. It is then fixed and sent back
     * as arg2 of every reply.
     */
    private var workerIndex: Int = -1

    /**
     * Taken from the first message that carries replyTo and never replaced afterwards. It is set
     * back to null in onDestroy.
     */
    var mSendMessenger: Messenger? = null

    lateinit var notifyManager: NotificationHelper

    /**
     * The raw limit from rLimit(), set in onCreate. It is added to every reply bundle under
     * BUNDLE_PROCESS_FILES_LIMIT.
     */
    var processFileLimit: Long = 0

    /**
     * The 900 default applies only until onCreate replaces it with 90% of the platform limit. It
     * caps how many descriptors the open case may use.
     */
    var userProcessFileLimit = 900L

    val mSystemFileIO = SystemFileIO()

    val coroutineHelper = CoroutineHelper()

    /**
     * Bound to the main looper, so every case runs on the main thread, including the copy in
     * restoreFile and the Thread.sleep calls. Being an inner class, it reads and writes the
     * service's fields directly.
     */
    @SuppressLint("HandlerLeak")
    inner class MessageHandler : Handler(Looper.getMainLooper()) {

        // Dispatches on msg.what. Every case except 15 answers through handle() with the same
        // what, a result code in arg1 and an optional bundle.
        override fun handleMessage(msg: Message) {
            Logger2.log(
                TAG,
                "handleMessage: what:" + msg.what + " arg1:" + msg.arg1 + " arg2:" + msg.arg2,
                false
            )
            // Latches the worker index from the first message whose arg2 is set. Later messages
            // with a different arg2 do not change it.
            if (workerIndex == -1) {
                workerIndex = msg.arg2
            }
            // A message without replyTo leaves this null, and handle() then sends nothing until
            // some later message supplies one.
            if (mSendMessenger == null) {
                mSendMessenger = msg.replyTo
            }
            when (msg.what) {
                // 打开文件
                11 -> {
                    // Replaced by the code computed for each reply further down.
                    var res = 100

                    // 打开文件后是否延迟回复
                    val openReplyDelay = try {
                        // A missing key yields false. The catch only covers failures while the
                        // bundle is read.
                        msg.data.getBoolean("BUNDLE_OPEN_REQUEST_DELAY_RESPONSES")
                    } catch (e: Exception) {
                        Logger2.exception(TAG, e)
                        false
                    }

                    // Paths listed here are closed before the new batch is opened, which frees
                    // descriptors that count against the limit computed next.
                    val releaseList: ArrayList<String>? =
                        msg.data.getStringArrayList("BUNDLE_RELEASE_REQUEST_FILE_LIST")
                    // Unknown paths are harmless here, because closeFd just returns false for
                    // them.
                    if (releaseList != null && releaseList.isNotEmpty()) {
                        for (fileName in releaseList) {
                            closeFd(fileName)
                        }
                    }

                    // Accumulators for the next reply. When the delayed mode is on they are
                    // cleared after each partial reply, so each reply carries only its own batch.
                    val opendList = ArrayList<String>()
                    val failedList = ArrayList<String>()

                    //计算fd限制数量
                    var limit = userProcessFileLimit - mFileFdMap.size

                    // Counting entries under /proc/<pid>/fd includes every descriptor the process
                    // holds, not only those in the map, so the fallback count above is used only
                    // when the directory cannot be read. Example: a platform limit of 1024 gives
                    // userProcessFileLimit (1024*0.9f).toLong() = 921. With 300 entries listed,
                    // limit becomes 621.
                    val fileFdDir = File("/proc/${android.os.Process.myPid()}/fd")
                    if (fileFdDir.isDirectory) {
                        val files = fileFdDir.listFiles()
                        val count = files?.size ?: 0
                        limit = userProcessFileLimit - count
                    }

                    // Becomes true the first time the limit runs out and is never reset inside
                    // this message. It turns every later reply for this request with any failure
                    // into code 102 rather than 101.
                    var tooManyFilesCheck = false

                    // A missing list is treated as empty. In that case no reply is sent at all,
                    // because both lists stay empty.
                    val fileList: ArrayList<String> =
                        msg.data.getStringArrayList("BUNDLE_OPEN_REQUEST_FILES_LIST")
                            ?: arrayListOf()

                    val iterator = fileList.iterator()
                    Logger2.log(
                        TAG,
                        "current process w" + workerIndex + " limit [" + limit + "] openList [" +
                            fileList.size + ']',
                        false
                    )
                    var limitCount = 0
                    // Each path takes exactly one of three routes: blank paths are skipped, paths
                    // past the limit fail without any open attempt, and the rest are opened and
                    // recorded.
                    while (iterator.hasNext()) {
                        val fileItem = iterator.next()

                        // Blank or whitespace-only entries are skipped before the counter, so they
                        // neither fail nor count toward the batch of 100.
                        if ("" == fileItem.trim { it <= ' ' }) {
                            continue
                        }

                        // Once limit reaches zero, every remaining path is reported as failed
                        // without calling open, so the process keeps headroom below its descriptor
                        // ceiling.
                        if (limit <= 0) {

                            // The warning is logged once per request, not once per rejected path.
                            if (!tooManyFilesCheck) {
                                Logger2.warn(TAG, "fw error ma " + workerIndex + " pp", false)
                                tooManyFilesCheck = true
                            }


                            failedList.add(fileItem)
                        } else {
                            // Stays -1 when open throws, and that value sends the path to
                            // failedList below.
                            var fd = -1
                            try {

                                fd = mSystemFileIO.open(fileItem)
                            } catch (e: Exception) {


                                // The error is classified only by the prefix of the exception
                                // message. An exception without a message would throw a
                                // NullPointerException from this catch.
                                val string = e.message!!

                                if (string.startsWith("Open failed [Errno 2]")) {

                                    Logger2.warn(
                                        TAG,
                                        "fw error op nf" + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 12]")) {

                                    // Out of memory
                                    Logger2.warn(
                                        TAG,
                                        "fw error op pr" + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 13]")) {

                                    // Permission denied
                                    Logger2.warn(
                                        TAG,
                                        "fw error op pr" + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 4]")) {

                                    // Interrupted system call
                                    Logger2.warn(
                                        TAG,
                                        "fw error op in" + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 5]")) {

                                    // Input/output error
                                    Logger2.warn(
                                        TAG,
                                        "fw error op ioerr" + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 103]")) {
                                    Logger2.warn(
                                        TAG,
                                        "fw error op ca " + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (string.startsWith("Open failed [Errno 107]")) {
                                    Logger2.warn(
                                        TAG,
                                        "fw error op tcp " + workerIndex + " " + fileItem,
                                        false
                                    )
                                } else if (e.message!!.startsWith("Open failed [Errno 24]")) {

                                    // This errno is the only one that triggers an extra reply to
                                    // the client, besides the logging.
                                    Logger2.warn(
                                        TAG,
                                        "fw error op tmf" + workerIndex + " " + fileItem,
                                        false
                                    )

                                    // Sends an immediate reply with code 201 and the failing path,
                                    // separate from the batch reply. The path is still counted as
                                    // failed below.
                                    val tmfBundle = Bundle()
                                    tmfBundle.putString("BUNDLE_OPEN_REPLY_TMF_FILE_NAME", fileItem)
                                    handle(11, 201, tmfBundle)

                                } else {
                                    Logger2.exception(TAG, e)
                                }
                            }

                            // Logs -1 for paths whose open threw.
                            Logger2.log(TAG, "openFd：" + fd + " file [" + fileItem + "]", false)

                            // Only a descriptor other than -1 is stored. Any other result of open,
                            // negative or not, is treated as a valid descriptor.
                            if (fd == -1) {
                                failedList.add(fileItem)
                            } else {
                                var putOK = false
                                try {
                                    // A path that is already present is overwritten with the new
                                    // descriptor, and the previous descriptor is not closed here.
                                    mFileFdMap[fileItem] = fd

                                    putOK = true
                                } catch (e: Exception) {

                                    Logger2.warn(
                                        TAG,
                                        "fw error hmput " + workerIndex + " [" + fileItem + ']',
                                        false
                                    )
                                }

                                // A path counts as opened only when its descriptor is also
                                // recorded in the map. Otherwise closeFd could never release it.
                                if (putOK) {

                                    opendList.add(fileItem)

                                    // Only successful opens use up the limit. Failures and skipped
                                    // paths do not.
                                    limit--
                                } else {

                                    failedList.add(fileItem)
                                }
                            }
                        }

                        // Counts every non-blank path, whether it succeeded or failed. In delayed
                        // mode, each 100th one triggers a partial reply with the lists gathered so
                        // far.
                        limitCount++

                        if (openReplyDelay && limitCount == 100) {
                            try {
                                // A random pause of 0 to 100 ms before each partial reply. It
                                // blocks the main thread for that time.
                                val delay = (Math.random() * 100.0).roundToLong()
                                //延迟发送
                                Thread.sleep(delay)
                            } catch (ignore: Exception) {
                            }

                            // The pid is added so the client can tell which process sent the
                            // batch.
                            val bundle = Bundle()
                            bundle.putInt(
                                "BUNDLE_OPEN_REPLY_WORKER_PID",
                                android.os.Process.myPid()
                            )
                            if (opendList.size > 0) {
                                // Sets the class loader of JobFileInfo on the bundle before the
                                // parcelable list is added. The final reply below does not set it.
                                bundle.classLoader = JobFileInfo::class.java.classLoader
                                bundle.putParcelableArrayList(
                                    "BUNDLE_OPEN_REPLY_FILES_LIST",
                                    getOpenSuccessFileList(opendList)
                                )
                            }
                            if (failedList.size > 0) {
                                bundle.putStringArrayList(
                                    "BUNDLE_OPEN_REPLY_FAILED_FILES_LIST",
                                    failedList
                                )
                            }
                            // 100 means every path in this batch opened. 101 means some failed,
                            // and 102 means some failed after the limit had been reached in this
                            // request.
                            res = if (failedList.size > 0) {
                                if (tooManyFilesCheck) 102 else 101
                            } else {
                                100
                            }
                            // A failed send is only logged. The lists are still cleared, so those
                            // results are not sent again.
                            if (!handle(11, res, bundle)) {
                                Logger2.warn(TAG, "fw rep dela error 11", false)
                            }

                            //clear
                            opendList.clear()
                            failedList.clear()

                            // Restarts the count so that the next partial reply comes after
                            // another 100 paths.
                            limitCount = 0
                        }
                    }

                    // Sends whatever remains after the last partial reply. With delayed mode off,
                    // this is the single reply for the whole request.
                    if (opendList.size > 0 || failedList.size > 0) {
                        val bundle = Bundle()

                        if (opendList.size > 0) {
                            bundle.putParcelableArrayList(
                                "BUNDLE_OPEN_REPLY_FILES_LIST",
                                getOpenSuccessFileList(opendList)
                            )
                        }
                        if (failedList.size > 0) {
                            bundle.putStringArrayList(
                                "BUNDLE_OPEN_REPLY_FAILED_FILES_LIST",
                                failedList
                            )
                        }

                        bundle.putInt(
                            "BUNDLE_OPEN_REPLY_WORKER_PID",
                            android.os.Process.myPid()
                        )
                        // Uses the same 100/101/102 rule as the partial replies.
                        res = if (failedList.size > 0) {
                            if (tooManyFilesCheck) 102 else 101
                        } else {
                            100
                        }

                        if (!handle(11, res, bundle)) {
                            Logger2.warn(
                                TAG,
                                "fw rep error 11 " + opendList.size + ' ' + failedList.size,
                                false
                            )
                        }
                    }

                }

                // 关闭单个文件
                12 -> {
                    // A missing name becomes the empty string, which closeFd rejects. That leads
                    // to reply 104.
                    val fileName: String =
                        msg.data.getString("BUNDLE_RELEASE_REQUEST_FILENAME") ?: ""
                    // Fails when the path is not tracked, when close throws, or when close returns
                    // anything other than 0.
                    val closeOK = closeFd(fileName)
                    var release_reply_res = 100
                    if (!closeOK) {
                        release_reply_res = 104
                        Logger2.log(
                            TAG, "Files release file [" + fileName + "] failed w" + workerIndex, false
                        )
                    }

                    // No bundle is passed, so the reply carries only what, arg1 and the worker
                    // index, without the limit.
                    if (!handle(12, release_reply_res, null)) {
                        Logger2.log(TAG, "Files reply to handler failed MSG_WHAT_CLOSE_FILE", false)
                    }

                }

                // 关闭列表中的文件
                13 -> {
                    // Stays true when the list is missing or empty, so that case replies 100.
                    var closeAllOK = true
                    val fileList: ArrayList<String>? =
                        msg.data?.getStringArrayList("BUNDLE_RELEASE_REQUEST_FILE_LIST")
                    if (fileList != null) {
                        val iterator = fileList.iterator()
                        var fileName: String
                        while (iterator.hasNext()) {
                            fileName = iterator.next()
                            // A failed close does not stop the loop. Every path is still
                            // attempted, and the reply becomes 105 if any single one failed.
                            if (!closeFd(fileName)) {
                                closeAllOK = false

                                Logger2.log(TAG, "fw error re g " + workerIndex, false)
                            }
                        }
                    }

                    if (!handle(
                            13,
                            if (closeAllOK) 100 else 105,
                            null
                        )
                    ) {
                        Logger2.log(TAG, "fw rep error 13", false)
                    }
                }

                // 将文件放入回收站
                14 -> {
                    // Only the path, an optional display name, an optional extension and the
                    // delete time are passed on. The file itself is read from the descriptor
                    // already in mFileFdMap.
                    val deleteFileName: String =
                        msg.data.getString("BUNDLE_TRASH_REQUEST_FILENAME") ?: ""
                    // A missing key reads as 0. The value -1 only causes a warning inside
                    // restoreFile.
                    val fileLength: Long =
                        msg.data.getLong("BUNDLE_TRASH_REQUEST_FILESIZE")

                    val displayName: String? =
                        msg.data.getString("BUNDLE_TRASH_REQUEST_OVERRIDE_NAME")

                    val ext: String? =
                        msg.data.getString("BUNDLE_TRASH_REQUEST_OVERRIDE_TYPE")

                    val deleteDate: Long =
                        msg.data.getLong("BUNDLE_TRASH_REQUEST_DELETEDATE")

                    // Holds the return value of restoreFile. That is 0 after a successful copy,
                    // -99 when both copy targets ran out of space, and -1 otherwise.
                    var restoreRowId = -1L
                    val deleteFileFd: Int? = mFileFdMap[deleteFileName]

                    // The file can only be trashed while this worker still holds it open. An
                    // unknown path falls through to reply 103.
                    if (deleteFileFd != null) {
                        restoreRowId = restoreFile(
                            applicationContext,
                            deleteFileName,
                            deleteFileFd,
                            fileLength, displayName, ext, deleteDate
                        )
                        Logger2.log(
                            TAG,
                            "backupFile2:" + restoreRowId + " " + fileLength + " " + displayName + " " + ext,
                            false
                        )
                        // Both 0 and -99 get here. -99 is answered with 106 and 0 with 100, and in
                        // both cases the value goes back as the row id.
                        if (restoreRowId != -1L) {

                            val bundle = Bundle()
                            bundle.putString("BUNDLE_TRASH_REQUEST_FILENAME", deleteFileName)
                            bundle.putLong("BUNDLE_TRASH_REQUEST_DELETEDATE", deleteDate)
                            bundle.putLong("BUNDLE_TRASH_REQUEST_FILE_ROWID", restoreRowId)
                            handle(14, if (restoreRowId == -99L) 106 else 100, bundle)

                            // Returns from handleMessage so the 103 reply below is skipped.
                            return
                        }
                    }
                    // Reached when the path was not open or restoreFile returned -1. The reply is
                    // 103 with row id -1.
                    val bundle = Bundle()
                    bundle.putString("BUNDLE_TRASH_REQUEST_FILENAME", deleteFileName)
                    bundle.putLong("BUNDLE_TRASH_REQUEST_DELETEDATE", deleteDate)
                    bundle.putLong("BUNDLE_TRASH_REQUEST_FILE_ROWID", restoreRowId)
                    handle(14, 103, bundle)

                }

                // 输出已打开的文件
                15 -> {
                    // This case only writes the count, the limit and every tracked path to the
                    // log. It sends no reply.
                    val str =
                        "Worker [" + workerIndex + "]: " + mFileFdMap.size + " opened files. Max: " + userProcessFileLimit
                    Logger2.log(TAG, str, false)
                    for (key in mFileFdMap.keys) {
                        Logger2.log(TAG, "Worker [$workerIndex]: $key", false)
                    }
                }

                // ping
                16 -> {
                    // The reply still carries the process limit, because handle() adds it to this
                    // empty bundle.
                    handle(16, 100, Bundle())
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Closes the descriptor recorded for filePath and drops its map entry. It returns true only
     * when close returns 0, so an unknown path, a throwing close or a non-zero result all give
     * false.
     */
    fun closeFd(filePath: String?): Boolean {

        if (filePath.isNullOrEmpty()) {
            return false
        }

        Logger2.log(TAG, "closeFd:start: $filePath", false)

        var close = -1

        // Untracked paths skip the close entirely, and close stays -1.
        val targetFd = mFileFdMap[filePath]
        if (targetFd != null) {
            try {

                close = mSystemFileIO.close(targetFd)
            } catch (e: Exception) {
                Logger2.exception(TAG, e)
            }

            // The entry is removed even if close threw, so a descriptor that failed to close is no
            // longer tracked and cannot be retried through this map.
            mFileFdMap.remove(filePath)
        }

        Logger2.log(TAG, "closeFd:end: $filePath $close", false)

        return close == 0
    }

    /**
     * Builds the parcelable reply entries for successfully opened paths, in the same order. It
     * checks existence through SystemFileIO and reads the size only for regular files.
     */
    fun getOpenSuccessFileList(openSuccessList: List<String>): ArrayList<JobFileInfo> {
        val list = ArrayList<JobFileInfo>()
        for (path in openSuccessList) {
            val f = File(path)
            val exists = mSystemFileIO.verify(path)
            var length = 0L
            // Size is read only when SystemFileIO reports the path exists and java.io.File also
            // sees a regular file. A directory therefore gets length 0.
            if (exists && f.isFile) {

                length = mSystemFileIO.size(path)
            }

            // The last argument is always 0 here.
            list.add(JobFileInfo(path, exists, length, 0))
        }


        return list
    }

    /**
     * Sends one reply to the client's messenger and returns whether it was handed over. The
     * process limit goes into any bundle, and workerIndex becomes arg2. A DeadObjectException
     * gives false, and some other RemoteExceptions get one retry after a pause.
     */
    fun handle(what: Int, arg1: Int, bundle: Bundle?): Boolean {

        Logger2.log(TAG, "workerBase handle: $what $arg1 $workerIndex", false)
        // The limit is added only when a bundle is given, so replies without a bundle do not carry
        // it.
        bundle?.putLong("BUNDLE_PROCESS_FILES_LIMIT", processFileLimit)
        // Message.obtain with a null target, because the message is delivered through a Messenger
        // and not a local Handler.
        val message = Message.obtain(null, what, arg1, workerIndex)
        if (bundle != null) {
            message.data = bundle
        }
        try {
            // With no reply messenger yet, the ?. call skips the send and the method still returns
            // true.
            mSendMessenger?.send(message)
            return true
        } catch (dreDoe: DeadObjectException) {
            Logger2.warn(TAG, "error w" + workerIndex + " rex: " + dreDoe.message, true)
        } catch (rex: RemoteException) {
            // The check passes when the caught exception's runtime class is
            // TransactionTooLargeException or a superclass of it. Only then is the send retried
            // once.
            if (rex.javaClass.isAssignableFrom(TransactionTooLargeException::class.java)) {
                Logger2.warn(TAG, "error w" + workerIndex + " rex f1: " + rex.message, true)
                try {

                    // Blocks the calling thread for half a second before the single retry. Here
                    // that is the main thread.
                    Thread.sleep(500)
                    mSendMessenger?.send(message)
                    return true
                } catch (ex: Exception) {
                    Logger2.warn(TAG, "error w" + workerIndex + " rex f2: " + ex.message, true)
                }
            }
        }
        // Reached after a dead client, a RemoteException that did not pass the check, or a failed
        // retry.
        return false
    }

    /**
     * 备份文件到回收站目录
     */
    fun restoreFile(
        context: Context,
        filePath: String?,
        fd: Int,
        fileLength: Long,
        overrideName: String?,
        suffi: String?,
        deletedate: Long
    ): Long {
        // Copies the open descriptor fd into a trash directory under a generated name and records
        // it through TrashRecordDao. It returns 0 on success, -99 when the second copy target was
        // also out of space, and -1 for every other failure. fd is closed on every path past the
        // record insert. The early -1 returns before that point leave it open and in the map.
        Logger2.log(TAG, "FileSystemWorker_" + workerIndex + " trashFile: " + filePath, false)

        val tmpName = DimenUtils.tempName()

        // Checked before this file's record is inserted, so it reflects the table state before
        // this call. It is passed on to saveTrashedFile later.
        val firstswitch = TrashRecordDao.isFilesTableEmpty(context)
        var restoreOK = false
        var restoreFd = -1L
        var targetFile: File
        val fileName: String
        var tempFilePath = ""
        // A null or empty path returns -1 at the end, without touching the map or the descriptor.
        if (!TextUtils.isEmpty(filePath)) {

            // var because the out-of-space fallback may switch the target to the app's external
            // ".trash" directory.
            var trashDir = TrashRecordDao.findTrashDir(context, File(filePath!!))

            // Without a trash directory the method returns before removing the map entry, so the
            // descriptor stays open and tracked.
            if (trashDir == null) {

                Logger2.log(TAG, "ExternalFilesDir '.trash' error.", false)
                return -1

            } else {

                // An override extension wins. Otherwise the text after the last dot of the whole
                // path is used, and only when that dot is not at index 0. Example: "/sdcard/a.jpg"
                // with no override gives "jpg", and the file is named "<tmpName>.jpg".
                val ext: String? = suffi ?: run {
                    val dotIndex = filePath.lastIndexOf('.')
                    if (dotIndex > 0) filePath.substring(dotIndex + 1) else null
                }
                fileName = if (ext != null) "$tmpName.$ext" else tmpName
                targetFile = File(trashDir.absolutePath + "/" + fileName)

                // -1 is only logged. The copy still runs, and the size stored later comes from the
                // copied file.
                if (fileLength == -1L) {
                    Logger2.warn(TAG, "tf len -1", false)
                }

                // The descriptor leaves the map here. From now on this method owns it and closes
                // it itself, and closeFd can no longer reach it.
                mFileFdMap.remove(filePath)

                // A missing extension is passed as the empty string to getMimeType.
                val mime = getMimeType(ext ?: "")
                val displayName = overrideName ?: filePath

                // The record is inserted before copying. Each failure path after this point
                // deletes it again through contentResolver, so no record is left without a file.
                val uri = TrashRecordDao.insertFolderRecord(context, displayName, mime, deletedate)
                Logger2.log(TAG, "copy:uri:$uri", false)
                if (uri != null) {
                    //开始拷贝 文件
                    tempFilePath = "${trashDir.absolutePath}/$fileName"

                    try {

                        // A partial wake lock keeps the CPU running during the copy even if the
                        // screen turns off.
                        val pm = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK,
                            "fileBin:trash"
                        )

                        try {
                            // The lock times out by itself after 5000 ms, even if the copy takes
                            // longer.
                            pm.acquire(5000)
                            mSystemFileIO.copy(fd, "${trashDir.absolutePath}/$fileName")
                            Logger2.log(TAG, "COPY:$fd ${trashDir.absolutePath} $fileName", false)
                            // Set only when copy returns without throwing. The finally block turns
                            // it into the return value 0.
                            restoreOK = true
                        } catch (pme: Exception) {
                            val s = pme.message ?: "empty"
                            if (!restoreOK) {

                                // Only these out-of-space errors, with errno 28 or 122, lead to a
                                // second attempt on other storage. Every other error is just
                                // logged, which leaves the result at -1.
                                if (s.startsWith("Write chunks failed [Errno 28]") ||
                                    s.startsWith("Open target failed [Errno 28]") ||
                                    s.startsWith("Write chunks failed [Errno 122]")
                                ) {

                                    // 再尝试拷贝到应用外部存储的 .trash 目录
                                    if (context.isExternalStorageReady(true)) {

                                        val externalFilesDir =
                                            context.getExternalFilesDir(".trash")

                                        // Retries only when the app's external ".trash" directory
                                        // exists and differs from the first target. Retrying the
                                        // same directory would hit the same condition.
                                        if (externalFilesDir != null && TextUtils.equals(
                                                trashDir.absolutePath,
                                                externalFilesDir.absolutePath
                                            ).not()
                                        ) {
                                            try {

                                                mSystemFileIO.copy(
                                                    fd,
                                                    StringBuilder(externalFilesDir.absolutePath)
                                                        .append("/")
                                                        .append(fileName)
                                                        .toString()
                                                )
                                                // Removes the partial file left at the first target,
                                                // then points trashDir, targetFile and tempFilePath
                                                // at the new location, so the size check and the
                                                // record below use the copy that succeeded.
                                                File(tempFilePath).delete()
                                                trashDir = externalFilesDir
                                                targetFile = File(externalFilesDir, fileName)
                                                tempFilePath = targetFile.absolutePath
                                                restoreOK = true
                                            } catch (ex: Exception) {

                                                val error = ex.message ?: "empty"
                                                if (error.startsWith("Write chunks failed [Errno 28]") ||
                                                    error.startsWith("Open target failed [Errno 28]") ||
                                                    error.startsWith("Write chunks failed [Errno 122]")
                                                ) {
                                                    try {
                                                        pm.release()
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                    // Out of space on both targets. restoreOK stays
                                                    // false, so finally leaves -99, and the caller
                                                    // replies 106.
                                                    restoreFd = -99
                                                } else {
                                                    // Every other error from the second copy is only
                                                    // logged by its message prefix. The result stays -1.
                                                    if (error.startsWith("Read chunks failed [size")) {
                                                        Logger2.warn(
                                                            TAG,
                                                            "fs tr err $error",
                                                            false
                                                        )
                                                    } else {
                                                        if (error.startsWith("Read chunks failed [Errno 5]") || error.startsWith(
                                                                "Open target failed [Errno 5]"
                                                            )
                                                        ) {
                                                            //errno5: IO error
                                                            Logger2.warn(
                                                                TAG,
                                                                "fs tr err io $error",
                                                                false
                                                            )
                                                        } else {
                                                            if (error.contains("[Errno 4]")) {
                                                                //io Interrupted system call
                                                                Logger2.warn(
                                                                    TAG,
                                                                    "fs tr err int",
                                                                    false
                                                                )
                                                            } else {
                                                                //errno:30 read-only file system
                                                                if (error.startsWith("Open target failed [Errno 30]")) {
                                                                    Logger2.warn(
                                                                        TAG,
                                                                        "fs tr err $error",
                                                                        false
                                                                    )
                                                                } else {
                                                                    //errno:1 operation not permitted
                                                                    if (error.startsWith("Open target failed [Errno 1]")) {
                                                                        Logger2.warn(
                                                                            TAG,
                                                                            "fs tr err onp$error",
                                                                            false
                                                                        )
                                                                    } else {
                                                                        //errno:2 no file or dir
                                                                        if (error.startsWith("Read chunks failed [Errno 2]")) {
                                                                            Logger2.warn(
                                                                                TAG,
                                                                                "fs tr err rnf$error",
                                                                                false
                                                                            )
                                                                        } else {
                                                                            //errno:9 Bad file number
                                                                            if (error.startsWith("Read chunks failed [Errno 9]")) {
                                                                                Logger2.warn(
                                                                                    TAG,
                                                                                    "fs tr err bdf$error",
                                                                                    false
                                                                                )
                                                                            } else {
                                                                                Logger2.warn(
                                                                                    TAG,
                                                                                    "File $filePath $fileName error second try",
                                                                                    false
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // For a first-copy error that is not out of space, the
                                    // prefixes only select the log line. In every branch the copy
                                    // counts as failed.
                                    if (s.startsWith("Read chunks failed [size")) {
                                        Logger2.warn(TAG, "fs tr err $s", false)
                                    } else {
                                        //errno5: IO error
                                        if (s.startsWith("Read chunks failed [Errno 5]").not() && s.startsWith(
                                                "Open target failed [Errno 5]"
                                            ).not()
                                        ) {
                                            if (s.contains("[Errno 4]")) {
                                                //io Interrupted system call
                                                Logger2.warn(TAG, "fs tr err int", false)
                                            } else {
                                                //errno:30 read-only file system
                                                if (s.startsWith("Open target failed [Errno 30]")) {
                                                    Logger2.warn(TAG, "fs tr err $s", false)
                                                } else {
                                                    //errno:1 operation not permitted
                                                    if (s.startsWith("Open target failed [Errno 1]")) {
                                                        Logger2.warn(TAG, "fs tr err onp$s", false)
                                                    } else {
                                                        //errno:2 no file or dir
                                                        if (s.startsWith("Read chunks failed [Errno 2]")) {
                                                            Logger2.warn(TAG, "fs tr err rnf$s", false)
                                                        } else {
                                                            //errno:9 Bad file number
                                                            if (s.startsWith("Read chunks failed [Errno 9]")) {
                                                                Logger2.warn(TAG, "fs tr err bdf$s", false)
                                                            } else {
                                                                Logger2.warn(
                                                                    TAG,
                                                                    "File $filePath $fileName error.",
                                                                    false
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        Logger2.warn(TAG, "fs tr err io $s", false)
                                    }
                                }
                            }
                        } finally {
                            // Success overrides any earlier value, so the only possible results
                            // here are 0, -99 or the initial -1.
                            if (restoreOK) {
                                restoreFd = 0
                            }
                            // Always released, whether the copy succeeded or threw.
                            try {
                                pm.release()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    } catch (e: Exception) {
                        // Catches failures before the copy itself, such as creating the wake lock.
                        // restoreOK is then still false.
                        Logger2.warn(TAG, "copy failed:" + e.message, false)
                    }
                    // The copy is done and the fd is out of the map, so it is closed here.
                    mSystemFileIO.close(fd)

                    Logger2.log(
                        TAG,
                        "copy2:$restoreOK $restoreFd ${targetFile.exists()} ${targetFile.length()} ${targetFile.isHidden}",
                        false
                    )
                    // Inside apply, contentResolver resolves to the service's own resolver,
                    // because File has no such member.
                    targetFile.apply {

                        if (restoreOK) {

                            // Length is read again from the file actually written, possibly in the
                            // fallback directory. An empty copy is treated as nothing trashed.
                            val newLength = targetFile.length()

                            // A zero-length copy removes both the record and the file, yet the
                            // method still returns 0, so the caller replies 100.
                            if (newLength == 0L) {

                                try {

                                    contentResolver.delete(uri, null, null)
                                } catch (e: Exception) {
                                    Logger2.exception(TAG, e)
                                }

                                try {
                                    val deleteTarget = File(tempFilePath)
                                    deleteTarget.delete()
                                } catch (ignore: Exception) {
                                }

                            } else {

                                // Stores the size of the copy and the display name. The fileLength
                                // from the request is used only in the folder update below.
                                val newTrashedFile = TrashRecordDao.saveTrashedFile(
                                    context,
                                    uri,
                                    ext,
                                    trashDir,
                                    fileName,
                                    overrideName ?: filePath,
                                    newLength,
                                    true,
                                    firstswitch,
                                    deletedate
                                )

                                // The folder record is updated only when saveTrashedFile returns
                                // true.
                                if (newTrashedFile) {

                                    TrashRecordDao.updateFolderForNewFile(
                                        context,
                                        uri,
                                        filePath,
                                        deletedate,
                                        fileLength,
                                        mime
                                    )
                                }
                            }

                        } else {

                            try {

                                // The copy failed, so the record inserted before it is removed.
                                val delete = contentResolver.delete(uri, null, null)
                                Logger2.log(TAG, "copy3:del:$delete $uri", false)

                            } catch (e: Exception) {
                                Logger2.exception(TAG, e)
                            }

                        }
                    }

                } else {
                    // When the insert fails, no copy is attempted. The descriptor, already removed
                    // from the map, is closed before returning -1.
                    Logger2.warn(TAG, "table insert before copy failed", false)
                    mSystemFileIO.close(fd)
                    return -1
                }
            }
        } else {

            return -1
        }
        return restoreFd
    }

    /**
     * Hands out the binder of handleMessenger, which is the only way clients reach this service.
     * The super call is kept for LifecycleService's lifecycle events.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        Logger2.log(TAG, "Files b " + workerIndex, false)
        return handleMessenger.binder
    }

    /**
     * Has to run before any message arrives, because MessageHandler and closeFd use mFileFdMap and
     * the limits set here.
     */
    override fun onCreate() {
        Logger2.log(TAG, "Files create", true)
        mFileFdMap = ConcurrentHashMap()
        notifyManager = NotificationHelper(this)
        // processFileLimit keeps the raw value reported to clients, while opening stops at the 90%
        // working limit.
        val platformLimit = mSystemFileIO.rLimit()

        processFileLimit = platformLimit
        // 保留一定的自用余量，只使用 90% 的 fd 上限
        userProcessFileLimit = (platformLimit * 0.9f).toLong()
        Logger2.log(TAG, "process created:$platformLimit $userProcessFileLimit", true)
        // Runs as a foreground service with notification id 100, so the process is less likely to
        // be killed while it holds descriptors.
        startForeground(
            100,
            notifyManager.buildNotification(getString(R.string.notify_protected_title), null, R.mipmap.ic_launcher)
        )
        super.onCreate()
    }

    /**
     * Closes every tracked descriptor and empties the map. One failing close is logged and does
     * not stop the rest.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.log(TAG, "onDestroy", true)
        for (fd in mFileFdMap.values) {
            try {

                mSystemFileIO.close(fd)
            } catch (e: Exception) {
                Logger2.exception(TAG, e)
            }
        }

        mFileFdMap.clear()

        try {
            // Removes the notification along with the foreground state. A failure is only logged.
            stopForeground(true)
        } catch (e: Exception) {
            Logger2.log(TAG, e.message, false)
        }

        // After this, handle() no longer sends replies, because the ?. call has no target.
        mSendMessenger = null
    }

}
