/*
 * Recycle-bin view model that lists trashed files from the database by a type code, permanently
 * deletes them, or restores them. An original path containing the encoded Android/data document
 * marker is treated as a document URI and handled through DocumentsContract; any other path is
 * handled with java.io.File. getSortListByType works on Dispatchers.Default, refills
 * mDeleteItemResultList under its own lock, notifies ListUpdateNotifier, then hands the list to
 * updateUI on the main thread. delete and recover run on the caller's thread and report through
 * refreshAfterDelete, which most outcomes invoke but some skip.
 */
package com.zalsafen.filebin.module.recycle.vm

import android.net.Uri
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.db.DBManager
import com.zalsafen.filebin.ext.getFileTypeCode as getFileType
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import com.zalsafen.filebin.util.MediaUtils
import lib.files.FileUtils
import app.cache.LiveDataCache as LiveDataStore
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import app.trash.db.ThumbnailStore
import app.trash.host.AppHolder
import common.app.core.module.recycle.data.ListUpdateNotifier
import app.util2.Logger2
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteFileViewModel : BaseViewModel() {

    /**
     * Replaced as a whole by getSortListByType while holding this list's monitor; readers on other
     * threads should lock the same object.
     */
    val mDeleteItemResultList = ArrayList<DeleteItem>()

    /**
     * True when the original location or the trash copy still exists; a null or empty original or
     * trash path counts as missing, so that row is left out of the list.
     */
    private fun checkFileExist(f: FileItem): Boolean {
        val originPath = f.originalPath
        if (TextUtils.isEmpty(originPath)) {
            return false
        }
        val path = f.trashPath
        if (TextUtils.isEmpty(path)) {
            return false
        }

        // A document URI cannot be checked with File, so it is resolved through
        // FileUtils.getDocumentFile, with the trash copy as fallback.
        if (originPath!!.contains("document/primary%3AAndroid%2Fdata%2F")) {
            val docFile = FileUtils.getDocumentFile(AppHolder.sRealInstance.context, Uri.parse(f.originalPath))
            return (docFile != null && docFile.exists()) || File(path).exists()
        }
        return (File(originPath).exists() || File(path).exists())
    }


    /**
     * Removes whatever is still at the original location before the trash copy is handled;
     * FileBinManager is given the path or file before each delete.
     */
    @Throws(IOException::class)
    private fun deleteFileWithOriginalPath(item: FileItem) {
        val originPath = item.originalPath
        Logger2.debug("deleteFileWithOriginalPath", "originalPath:[$originPath]", false)
        if (originPath != null) {
            when {
                originPath.contains("document/primary%3AAndroid%2Fdata%2F") -> {
                    FileBinManager.observePath(originPath)
                    var delete: Boolean
                    try {
                        val docFile = DocumentFile.fromTreeUri(
                            AppHolder.sRealInstance.context,
                            Uri.parse(originPath)
                        )
                        if (docFile != null && docFile.exists()) {
                            // deleteDocument is tried only when the tree document resolves and
                            // exists; any exception here is swallowed, so delete still goes on to
                            // the trash copy.
                            delete = DocumentsContract.deleteDocument(
                                AppHolder.sRealInstance.context.contentResolver,
                                Uri.parse(originPath)
                            )
                            Logger2.debug("deleteFileWithOriginalPath", "docFile delete:[$delete]", false)
                        }
                    } catch (e: Exception) {
                    }
                }
                else -> {
                    val file = File(originPath)
                    if (file.exists()) {
                        FileBinManager.observeFile(file)
                        val delete = file.delete()
                        Logger2.debug("deleteFileWithOriginalPath", "file delete:[$delete]", false)
                    }
                }
            }
        }
        // A null or empty original path only produces a log line; nothing is deleted.
        if (TextUtils.isEmpty(originPath)) {
            Logger2.debug("deleteFileWithOriginalPath", "file originPath is [$originPath] ", false)
        }
    }

    /**
     * Records the restored item in ThumbnailStore and posts its fileTypeCode only when updateData
     * returns true; a null original path does nothing.
     */
    private fun moveToRecovered(item: FileItem) {
        val originPath = item.originalPath
        if (originPath == null) {
            return
        }
        val inserted = ThumbnailStore.updateData(
            appContext(), originPath,
            item.trashPath,
            item.deletedDate,
            item.size,
            item.mimeType, item.fileTypeCode,
            item.fileExtension,
            "13"
        )
        if (inserted) {
            LiveDataStore.post("tag_file_recover_move_bin", item.fileTypeCode)
        }
    }

    /**
     * Outcomes: empty trash path means refresh only; missing trash file means drop the row and
     * refresh whatever deleteItem returns; successful delete means drop the row and refresh only
     * if at least one row was removed; failed delete means refresh but keep the row.
     */
    @Throws(IOException::class)
    fun delete(item: FileItem, refreshAfterDelete: () -> Unit) {
        deleteFileWithOriginalPath(item)
        var path: String? = item.trashPath
        if (path.isNullOrEmpty()) {
            Logger2.error(
                "$TAG",
                "delete Trash file not found [$path] "
            )
            refreshAfterDelete()
            return
        }
        val file = File(path)
        if (!file.exists()) {
            val result = ThumbnailStore.deleteItem(item)
            Logger2.debug(TAG, "delete Trash file not exist [$path][$result]", false)
            refreshAfterDelete()
            return
        }

        // An exception from File.delete, such as a SecurityException, is treated the same as a
        // false result.
        val result = try {
            file.delete()
        } catch (e: Exception) {
            false
        }
        Logger2.debug(TAG, "recover delete: [$result]", false)
        if (result) {
            if (ThumbnailStore.deleteItem(item) > 0) {
                refreshAfterDelete()
            }
        } else {
            refreshAfterDelete()
        }
    }

    /**
     * Reads every trashed row, keeps each original path once if a copy still exists, resolves a
     * type code from its extension and keeps rows that match the requested type.
     */
    fun getSortListByType(type: Int, updateUI: (files: ArrayList<DeleteItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val sortList = ArrayList<DeleteItem>()
            val dataList = DBManager.queryDeleteItem()
            Logger2.debug(TAG, "getSortListByType:$type files:${dataList.size}", false)
            if (dataList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    updateUI.invoke(arrayListOf())
                }
                return@launch
            }
            // The first row seen for an original path wins and later duplicates are skipped;
            // contains on a list makes this quadratic in row count.
            val filterDataList = arrayListOf<String>()
            for (fileItem: FileItem in dataList) {
                if (fileItem.originalPath.isNullOrEmpty() || filterDataList.contains(fileItem.originalPath)) {
                    continue
                }
                if (!checkFileExist(fileItem)) {
                    continue
                }
                filterDataList.add(fileItem.originalPath!!)
                // Extension comes from originalName, then the stored fileExtension, then the trash
                // path, each used only when the previous one is empty.
                val fileName = fileItem.originalName
                val suffix = fileItem.fileExtension
                var extension = FileUtils.getFileExtension(fileName)
                if (TextUtils.isEmpty(extension)) {
                    extension = suffix ?: ""
                }
                if (TextUtils.isEmpty(extension)) {
                    extension = FileUtils.getFileExtension(fileItem.trashPath)
                }
                val getType = getFileType(extension)
                Logger2.debug(
                    TAG,
                    "getSortListByType: $type $extension $getType ${fileItem.originalName}",
                    false
                )
                // 9999 accepts every type; 9018 accepts every type except 9017, 9013, 9011 and 9015
                if (type != 9999 && type != getType) {
                    // For example, type 9012 with getType 9012 is kept, while type 9012 with
                    // getType 9011 falls into this check and is skipped because the type is not
                    // 9018.
                    if (type != 9018 || getType == 9017 || getType == 9013 || getType == 9011 || getType == 9015) {
                        continue
                    }
                }
                sortList.add(fileItem)
            }
            // Clear and addAll happen under one lock, so a locked reader sees either the old list
            // or the complete new one.
            synchronized(mDeleteItemResultList) {
                try {
                    mDeleteItemResultList.clear()
                } catch (e: Exception) {
                    Logger2.debug(TAG, "mDeleteItemResultList clear:" + e.message)
                }
                mDeleteItemResultList.addAll(sortList)
            }

            // The same sortList instance goes to the notifier and to updateUI.
            ListUpdateNotifier.notifyUpdate(type, sortList)

            withContext(Dispatchers.Main) {
                updateUI.invoke(sortList)
            }
        }
    }

    /**
     * An APK is handed off through the tag_file_app_install event and returns without calling
     * refreshAfterDelete; its trash copy stays.
     */
    fun recover(item: FileItem, refreshAfterDelete: () -> Unit) {
        val mimeType = item.mimeType
        if (mimeType != null && mimeType == "application/vnd.android.package-archive") {
            LiveDataStore.post("tag_file_app_install", item)
            return
        }
        var path: String? = item.trashPath
        val originPath = item.originalPath
        if (path.isNullOrEmpty() || originPath.isNullOrEmpty()) {
            Logger2.error(
                "$TAG",
                "Trash file not found [$path] $originPath"
            )
            refreshAfterDelete()
            return
        }
        if (originPath.contains("document/primary%3AAndroid%2Fdata%2F")) {
            // A file deleted through its document has no folder path: it goes back as a new
            // document in its parent folder, through the documents provider.
            val resolver = appContext().contentResolver
            // The document id is split at its last slash: for "primary:Android/data/x/a.txt" the
            // parent id is "primary:Android/data/x" and the new document's name is "a.txt".
            val docId = DocumentsContract.getDocumentId(Uri.parse(originPath))
            // The trash copy is opened first, so a missing copy makes no empty document.
            val restored = try {
                File(path).inputStream().use { input ->
                    DocumentsContract.createDocument(
                        resolver, DocumentsContract.buildDocumentUriUsingTree(Uri.parse(originPath), docId.substringBeforeLast('/')),
                        item.mimeType ?: "application/octet-stream", docId.substringAfterLast('/')
                    )?.let { uri -> resolver.openOutputStream(uri)?.use { input.copyTo(it) } }
                } != null
            } catch (e: Exception) {
                Logger2.debug(TAG, "recover document: " + e.message, false)
                false
            }
            // restored is true only when the document was created, its output stream opened and
            // the copy finished; otherwise the trash copy and row stay and no callback runs.
            if (restored) {
                File(path).delete()
                moveToRecovered(item)
                refreshAfterDelete()
            }
            return
        }
        // originPath must contain a slash, since substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        val pathResult = originPath.substring(0, originPath.lastIndexOf("/"))
        val parentFile = File(pathResult)
        if (!parentFile.exists()) {
            // If the parent folder cannot be created, the trash copy is left in place and only the
            // callback runs.
            if (!parentFile.mkdirs()) {
                refreshAfterDelete()
                return
            }
        }
        val file = File(path)
        val to = File(originPath)
        if (!file.exists()) {
            Logger2.debug(TAG, "Trash file not exist [$path]", false)
            refreshAfterDelete()
            return
        }
        // renameTo is a move, not a copy, and returns false across filesystems; on false the trash
        // copy and its row remain and only the callback runs.
        val moveResult = file.renameTo(to)
        Logger2.debug(TAG, "recover rename: [$moveResult]", false)
        if (moveResult) {
            // Tell MediaScanner to scan the file
            MediaUtils.scanFile(appContext(), arrayOf(originPath))
            moveToRecovered(item)
            refreshAfterDelete()
        } else {
            refreshAfterDelete()
        }
    }

}
