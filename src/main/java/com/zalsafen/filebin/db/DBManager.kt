package com.zalsafen.filebin.db

import app.model2.FileItem
import app.prefs.PrefsHolder
import app.trash.db.ThumbnailStore
import com.zalsafen.filebin.config.sortDeleteType
import com.zalsafen.filebin.db.provider.FileSystemContentProvider

/**
 * The bin rows for the recycle screens: rows in state "13" are recovered files, all others are in
 * the bin. Both lists come in the order chosen in the sort dialog (pref "delete_sort_by").
 */
object DBManager {

    fun queryDeleteItem(): List<FileItem> = ThumbnailStore.queryItems(
        FileSystemContentProvider.fileUri, null,
        "state IS NULL OR state <> ?", arrayOf("13"),
        sortOrder(), DeleteItemCursorMapper
    )

    fun queryRecoveredItem(): List<FileItem> = ThumbnailStore.queryItems(
        FileSystemContentProvider.fileUri, null,
        "state = ?", arrayOf("13"),
        sortOrder(), RecoveredItemCursorMapper
    )

    private fun sortOrder(): String = when (PrefsHolder.session.getString("delete_sort_by", sortDeleteType[0])) {
        sortDeleteType[1] -> "size DESC, deleted_date DESC"
        sortDeleteType[2] -> "file_type_code ASC, file_extension ASC, deleted_date DESC"
        sortDeleteType[3] -> "original_name COLLATE NOCASE ASC, deleted_date DESC"
        else -> "deleted_date DESC, original_name ASC"
    }
}
