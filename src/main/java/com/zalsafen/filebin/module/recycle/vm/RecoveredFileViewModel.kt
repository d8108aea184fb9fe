/*
 * Backs a list of recovered files: it reads recovered records from DBManager, filters them by file
 * type code and returns them through a callback, deletes an item's trash file, or moves an item
 * back to the bin. getSortListByType works on the IO dispatcher, stores its result in
 * mRecoveredItemResultList under a lock, notifies ListUpdateNotifier, then calls updateUI on the
 * main thread. delete runs on the caller's thread, and moveToBin announces its change through two
 * shared LiveData entries.
 */
package com.zalsafen.filebin.module.recycle.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.db.DBManager
import com.zalsafen.filebin.ext.getFileTypeCode as getFileType
import app.trash.db.ThumbnailStore
import app.cache.LiveDataCache as LiveDataStore
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import common.app.core.module.recycle.data.ListUpdateNotifier
import app.util2.Logger2
import lib.files.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecoveredFileViewModel : BaseViewModel() {
    /**
     * Replaced in one locked clear-and-add by getSortListByType, so readers that lock on it never
     * see a half-filled list.
     */
    val mRecoveredItemResultList = ArrayList<DeleteItem>()

    /**
     * refreshAfterDelete runs when the trash path is null or empty, the file is absent or the
     * delete fails; after a successful delete it runs only if ThumbnailStore.deleteItem returns a
     * count above zero.
     */
    fun delete(item: FileItem, refreshAfterDelete: () -> Unit) {
        val filePath = item.trashPath
        if (filePath == null || filePath.isEmpty()) {
            Logger2.log(TAG, "delete Trash file not found [$filePath] ")
            refreshAfterDelete()
            return
        }

        val trashFile = File(filePath)
        if (!trashFile.exists()) {
            Logger2.log(TAG, "delete Trash file not exist [$filePath]", false)
            refreshAfterDelete()
            return
        }

        val isDeleted = try {
            trashFile.delete()
        } catch (e: Exception) {
            false
        }

        Logger2.log(TAG, "recover delete: [$isDeleted]", false)

        if (isDeleted) {
            val deleted = ThumbnailStore.deleteItem(item)
            if (deleted > 0) {
                refreshAfterDelete()
            }
        } else {
            refreshAfterDelete()
        }
    }

    // 按类型筛选已恢复的文件，并通过 updateUI 回调结果
    fun getSortListByType(type: Int, updateUI: (ArrayList<DeleteItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val results = ArrayList<DeleteItem>()
            val dataList = DBManager.queryRecoveredItem()

            Logger2.log(TAG, "getSortListByType:$type files:${dataList.size}", false)
            if (dataList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    updateUI(ArrayList())
                }
                return@launch
            }

            val filePaths = ArrayList<String>()
            // originalPath is the dedupe key: records whose originalPath is null or empty are
            // dropped, and only the first record for each path is kept.
            dataList.forEach {
                val recoveredFlag = it.originalPath
                if (recoveredFlag.isNullOrEmpty() || filePaths.contains(it.originalPath)) {
                    return@forEach
                }
                filePaths.add(recoveredFlag)

                val trashPath = it.originalName
                var originPath = it.fileExtension
                // The extension is taken from originalName, then fileExtension, then trashPath;
                // e.g. if originalName yields none and fileExtension is "jpg", resultPath becomes
                // "jpg".
                var resultPath = FileUtils.getFileExtension(trashPath)
                if (TextUtils.isEmpty(resultPath)) {
                    resultPath = originPath ?: ""
                }
                if (TextUtils.isEmpty(resultPath)) {
                    resultPath = FileUtils.getFileExtension(it.trashPath)
                }

                val fileType = getFileType(resultPath)
                Logger2.log(TAG, "getSortListByType: $type $resultPath $fileType ${it.originalName}", false)
                // 9999 keeps every record, any code keeps exact matches, and 9018 also keeps
                // records whose code is none of 9017, 9013, 9011 or 9015.
                if (type == 9999 || type == fileType ||
                    // 其它
                    (type == 9018 && fileType != 9017 && fileType != 9013 && fileType != 9011 && fileType != 9015)
                ) {
                    results.add(it)
                }
            }

            synchronized(mRecoveredItemResultList) {
                mRecoveredItemResultList.clear()
                mRecoveredItemResultList.addAll(results)
            }
            ListUpdateNotifier.notifyUpdate(type, results)

            withContext(Dispatchers.Main) {
                updateUI(results)
            }
        }
    }

    // 将文件移回回收站，并发送删除和移回回收站的通知
    fun moveToBin(context: Context, item: FileItem) {
        // Nothing happens when originalPath is null; otherwise the store is updated first, then
        // fileTypeCode is posted to both LiveData entries.
        val filePath = item.originalPath
        if (filePath != null) {
            ThumbnailStore.updateData(
                context,
                filePath,
                item.trashPath,
                item.deletedDate,
                item.size,
                item.mimeType,
                item.fileTypeCode,
                item.fileExtension,
                "12"
            )

            // postValue can be called off the main thread; a missing map entry is only logged.
            val deleteLiveData = LiveDataStore.liveDataMap["main:" + "tag_file_delete"]
            if (deleteLiveData != null) {
                deleteLiveData.postValue(item.fileTypeCode)
            } else {
                Logger2.log("DataTrain,", "post LiveData is null", false)
            }

            val moveBinLiveData = LiveDataStore.liveDataMap["main:" + "tag_file_recover_move_bin"]
            if (moveBinLiveData != null) {
                moveBinLiveData.postValue(item.fileTypeCode)
            } else {
                Logger2.log("DataTrain,", "post LiveData is null", false)
            }
        }
    }
}
