/*
 * Moves a deleted file into a trash directory instead of removing it outright, stores a record of
 * the move, and reports the result through callbacks. A document-tree uri has its content copied
 * into the trash and is then deleted through the provider. A plain path is renamed into the trash.
 * Each callback is posted to the main thread through runCallback, and each failure returns early,
 * so onDeleted is posted only after the record insert succeeds.
 */
package com.zalsafen.filebin.module.recycle.observe

import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import app.trash.db.ThumbnailStore
import app.cache.LiveDataCache
import app.common.DimenUtils
import app.trash.store.TrashRecordDao
import app.trash.host.AppHolder
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.getAppContext
import com.zalsafen.filebin.ext.getFileTypeCode
import com.zalsafen.filebin.ext.getMimeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 执行带备份的文件删除
 */
suspend fun deleteFileWithBackup(
    scope: CoroutineScope,
    path: String,
    fileName: String,
    isSafUri: Boolean,
    onError: (path: String, msg: String?) -> Unit,
    onDeleted: (path: String) -> Unit
) {
    // With no trash directory for this path, onError is posted and nothing is moved.
    val trashDir = TrashRecordDao.findTrashDir(getAppContext(), File(path))
    if (trashDir == null) {
        Logger2.debug(FileBinManager.TAG, "ExternalFilesDir '.trash' error.", false)
        FileUtils.runCallback(scope) {
            HandleFileDeleteAction1(onError, path)()
        }
        return
    }
    val date = DimenUtils.newNamePrefix()
    // The trash entry is named prefix, dot, original name, so "report.pdf" becomes
    // "<prefix>.report.pdf" and the original name stays at the end.
    val name = "$date.$fileName"
    val targetPath = "${trashDir.absolutePath}/$name"
    val target = File(targetPath)
    val trashDirFile = File(trashDir.absolutePath)
    if (!trashDirFile.exists()) {
        if (!trashDirFile.mkdirs()) {
            FileUtils.runCallback(scope) {
                HandleFileDeleteAction2(onError, path)()
            }
            return
        }
    }

    // dataSize is stored with the record and comes from the document length or the file length,
    // depending on the branch.
    var dataSize = 0L
    if (isSafUri) {
        FileBinManager.observePath(path)
        var safDeleted = false
        try {
            val df = DocumentFile.fromTreeUri(
                AppHolder.sRealInstance.context,
                Uri.parse(path)
            )
            if (df != null && df.exists()) {
                dataSize = df.length()
                // The provider delete runs only after the copy succeeds, so a failed copy leaves
                // the original document in place.
                val copyResult = FileUtils.copyFile(path, targetPath)
                if (copyResult) {
                    val deleteResult = DocumentsContract.deleteDocument(
                        AppHolder.sRealInstance.context.contentResolver,
                        Uri.parse(path)
                    )
                    Logger2.debug("deleteFileWithOriginalPath", "docFile delete:[$deleteResult]", false)
                    safDeleted = deleteResult
                }
            }
        } catch (e: Exception) {
            Logger2.error(FileBinManager.TAG, "delete document: " + e.message, false)
        }
        // safDeleted stays false when the document is missing, the copy fails, the delete returns
        // false or anything throws, and all of these post the same "delete failed" error.
        if (!safDeleted) {
            FileUtils.runCallback(scope) {
                onError(path, "delete failed")
            }
            return
        }
    } else {
        val file = File(path)
        dataSize = file.length()
        if (!file.exists() || (dataSize <= -1L)) {
            Logger2.error(FileBinManager.TAG, "origin file is empty", false)
            FileUtils.runCallback(scope) {
                onError(path, "mkdirs failed")
            }
            return
        }
        // rename 代替 delete
        FileBinManager.observeFile(file)
        // File.renameTo reports failure by returning false rather than throwing.
        if (!file.renameTo(target)) {
            // On failure, the path passed to observeFile is removed from the protect handler's
            // pendingPaths, if a handler is set.
            FileBinManager.fileProtectHandler?.let { handler ->
                val absolutePath = file.absolutePath
                Logger2.debug(FileBinManager.TAG, "clearStoppedFileObservers  $absolutePath", false)
                handler.pendingPaths.remove(absolutePath)
            }
            FileUtils.runCallback(scope) {
                onError(path, "delete failed")
            }
            return
        }
    }

    // The extension is the text after the last dot, or "" when there is none, so "a.tar.gz" gives
    // "gz" and "README" gives "".
    val insertSuccess = ThumbnailStore.insertData(
        getAppContext(),
        path,
        targetPath,
        System.currentTimeMillis(),
        dataSize,
        getMimeType(fileName.substringAfterLast('.', "")),
        FileUtils.getFileType(fileName),
        fileName.substringAfterLast('.', ""),
        "0"
    )
    // If the insert fails, the file stays in the trash but the caller only gets onError.
    if (insertSuccess) {
        FileUtils.runCallback(scope) {
            onDeleted(path)
        }
    } else {
        FileUtils.runCallback(scope) {
            onError(path, "insert failed")
        }
        return
    }
    // The restore LiveData is posted 1001 only after a successful insert, and when no LiveData is
    // cached under that key only a debug line is logged.
    val liveData = LiveDataCache.liveDataMap["main:" + "live_file_restore"]
    liveData?.postValue(1001) ?: Logger2.debug("DataTrain,", "post LiveData is null", false)
}

/** The file steps of deleteFileWithBackup. */
private object FileUtils {
    /** Runs a caller's callback on the main thread. */
    fun runCallback(scope: CoroutineScope, callback: () -> Unit) {
        // launch returns at once, so the callback runs later on the main thread, after the
        // caller's current step.
        scope.launch(Dispatchers.Main) { callback() }
    }

    /** Copies the document behind a content uri into a file; false when it can't be read. */
    fun copyFile(uri: String, targetPath: String): Boolean = try {
        // The !! turns a null stream into an exception, which the catch maps to false, as it does
        // any read or write failure.
        AppHolder.sRealInstance.context.contentResolver.openInputStream(Uri.parse(uri))!!.use { input ->
            File(targetPath).outputStream().use { input.copyTo(it) }
        }
        true
    } catch (e: Exception) {
        Logger2.error(FileBinManager.TAG, "copyFile: " + e.message, false)
        false
    }

    fun getFileType(fileName: String): Int = getFileTypeCode(fileName.substringAfterLast('.', ""))
}
