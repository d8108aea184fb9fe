package com.zalsafen.filebin.module.recycle.vm

import android.net.Uri
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.db.DBManager
import com.zalsafen.filebin.ext.getFileType
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import com.zalsafen.filebin.util.MediaUtils
import shared.util.file.storage.access.helper.FileUtils
import shared.app.core.event.bus.LiveDataStore
import shared.app.core.model.DeleteItem
import shared.app.core.model.FileItem
import shared.app.core.db.ThumbnailStore
import shared.app.core.context.AppHolder
import shared.app.core.ui.list.notify.ListUpdateNotifier
import shared.app.core.log.Logger2
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteFileViewModel : BaseViewModel() {

    val mDeleteItemResultList = ArrayList<DeleteItem>()

    private fun checkFileExist(f: FileItem): Boolean {
        val originPath = f.originalPath
        if (TextUtils.isEmpty(originPath)) {
            return false
        }
        val path = f.path
        if (TextUtils.isEmpty(path)) {
            return false
        }

        if (originPath!!.contains("document/primary%3AAndroid%2Fdata%2F")) {
            val docFile = FileUtils.getDocumentFile(AppHolder.sRealInstance.context, Uri.parse(f.originalPath))
            return (docFile != null && docFile.exists()) || File(f.path).exists()
        }
        return (File(originPath).exists() || File(path).exists())
    }


    @Throws(IOException::class)
    private fun deleteFileWithOriginalPath(item: FileItem) {
        val originPath = item.originalPath
        Logger2.debug("deleteFileWithOriginalPath", "originalPath:[$originPath]", false)
        if (originPath != null) {
            when {
                originPath.contains("document/primary%3AAndroid%2Fdata%2F") -> {
                    FileBinManager.markUriDeleted(originPath)
                    var delete: Boolean
                    try {
                        val docFile = DocumentFile.fromTreeUri(
                            AppHolder.sRealInstance.context,
                            Uri.parse(originPath)
                        )
                        if (docFile != null && docFile.exists()) {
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
                        FileBinManager.markFileDeleted(file)
                        val delete = file.delete()
                        Logger2.debug("deleteFileWithOriginalPath", "file delete:[$delete]", false)
                    }
                }
            }
        }
        if (TextUtils.isEmpty(originPath)) {
            Logger2.debug("deleteFileWithOriginalPath", "file originPath is [$originPath] ", false)
        }
    }

    private fun moveToRecovered(item: FileItem) {
        val originPath = item.originalPath
        if (originPath == null) {
            return
        }
        val inserted = ThumbnailStore.insertRecord(
            appContext(), originPath,
            item.path,
            item.size,
            0L,
            item.mimeType, item.category,
            item.suffix,
            "13"
        )
        if (inserted) {
            LiveDataStore.post("tag_file_recover_move_bin", item.category)
        }
    }

    @Throws(IOException::class)
    fun delete(item: FileItem, refreshAfterDelete: () -> Unit) {
        deleteFileWithOriginalPath(item)
        var path: String? = item.path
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
            val result = ThumbnailStore.deleteRecord(item)
            Logger2.debug(TAG, "delete Trash file not exist [$path][$result]", false)
            refreshAfterDelete()
            return
        }

        val result = try {
            file.delete()
        } catch (e: Exception) {
            false
        }
        Logger2.debug(TAG, "recover delete: [$result]", false)
        if (result) {
            if (ThumbnailStore.deleteRecord(item) > 0) {
                refreshAfterDelete()
            }
        } else {
            refreshAfterDelete()
        }
    }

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
            val filterDataList = arrayListOf<String>()
            for (fileItem: FileItem in dataList) {
                if (fileItem.originalPath.isNullOrEmpty() || filterDataList.contains(fileItem.originalPath)) {
                    continue
                }
                if (!checkFileExist(fileItem)) {
                    continue
                }
                filterDataList.add(fileItem.originalPath!!)
                val fileName = fileItem.fileName
                val suffix = fileItem.suffix
                var extension = FileUtils.getExtension(fileName)
                if (TextUtils.isEmpty(extension)) {
                    extension = suffix ?: ""
                }
                if (TextUtils.isEmpty(extension)) {
                    extension = FileUtils.getExtension(fileItem.path)
                }
                val getType = getFileType(extension)
                Logger2.debug(
                    TAG,
                    "getSortListByType: $type $extension $getType ${fileItem.fileName}",
                    false
                )
                // 9999 accepts every type; 9018 accepts every type except 9017, 9013, 9011 and 9015
                if (type != 9999 && type != getType) {
                    if (type != 9018 || getType == 9017 || getType == 9013 || getType == 9011 || getType == 9015) {
                        continue
                    }
                }
                sortList.add(fileItem)
            }
            try {
                mDeleteItemResultList.clear()
            } catch (e: Exception) {
                FileUtils.printLog("mDeleteItemResultList clear:" + e.message)
            }
            mDeleteItemResultList.addAll(sortList)

            ListUpdateNotifier.notifyUpdate(type, sortList)

            withContext(Dispatchers.Main) {
                updateUI.invoke(sortList)
            }
        }
    }

    fun recover(item: FileItem, refreshAfterDelete: () -> Unit) {
        val mimeType = item.mimeType
        if (mimeType != null && mimeType == "application/vnd.android.package-archive") {
            LiveDataStore.post("tag_file_app_install", item)
            return
        }
        var path: String? = item.path
        val originPath = item.originalPath
        if (path.isNullOrEmpty() || originPath.isNullOrEmpty()) {
            Logger2.error(
                "$TAG",
                "Trash file not found [$path] $originPath"
            )
            refreshAfterDelete()
            return
        }
        val pathResult = originPath.substring(0, originPath.lastIndexOf("/"))
        val parentFile = File(pathResult)
        if (!parentFile.exists()) {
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
