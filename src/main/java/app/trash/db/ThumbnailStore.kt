/*
 * Reads and writes trash records through the content resolver at
 * FileSystemContentProvider.fileUri. The insert and update methods build one ContentValues row
 * from their arguments, stamp lastModified with the current time, zero the read, write and execute
 * flags and null file_type. Those methods return false only when an exception is thrown, since the
 * resolver's result is ignored. deleteItem matches a row by both trash and original path, while
 * updateData matches every row sharing the original path. queryItems hands each cursor row to a
 * caller-supplied mapper and always closes the cursor.
 */
package app.trash.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import app.model2.FileItem
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.getContentResolver
import com.zalsafen.filebin.db.provider.FileSystemContentProvider

object ThumbnailStore {
    /**
     * Log tag for deleteItem and the row-count log in queryItems; the other methods pass literal
     * tags.
     */
    @JvmField
    val tag = this.javaClass.simpleName

    /**
     * 删除单个数据
     */
    fun deleteItem(item: FileItem): Int {
        // Stays 0 when delete throws SQLException, so a failure reads the same as no match; other
        // exception types are not caught and reach the caller.
        var count = 0
        try {
            // Placeholders bind in order, trashPath then originalPath; a row is removed only when
            // both match, so two trash copies of one original path are removed one at a time.
            count = getContentResolver().delete(
                FileSystemContentProvider.fileUri,
                " trash_path = ? and original_path = ? ",
                arrayOf(item.trashPath, item.originalPath)
            )
            Logger2.debug(tag, "deleteItem count: $count", false)
        } catch (e: SQLException) {
            Logger2.error(tag, e.message, false)
        }
        return count
    }

    /**
     * 插入文件数据
     */
    fun insertData(
        context: Context, originPath: String,
        trashPath: String, deletedDate: Long, size: Long, mType: String,
        filetypeCode: Int, fileExtension: String, state: String
    ): Boolean {
        return try {
            // original_name is taken from originPath with FileUtils.getFileName, so
            // "/sdcard/a/b.jpg" stores "b.jpg"; thumbnail and metadata columns are left unset.
            val values = ContentValues(18)

            //垃圾桶文件夹路径
            values.put("trash_path", trashPath)
            //源文件夹路径
            values.put("original_path", originPath)
            //删除日期
            values.put("deleted_date", deletedDate)
            //文件大小
            values.put("size", size)
            //mime type
            values.put("mime_type", mType)
            //最后编辑时间
            values.put("lastModified", System.currentTimeMillis())
            //读权限0表示 无权限
            values.put("read", 0)
            //写权限
            values.put("write", 0)
            //执行权限
            values.put("execute", 0)
            //文件属性
            values.putNull("file_type")
            //文件后缀
            values.put("file_extension", fileExtension)
            //原始文件名称
            values.put("original_name", FileUtils.getFileName(originPath))
            //状态
            values.put("state", state)

            values.put("file_type_code", filetypeCode)
            // The returned Uri is not checked, so true means no exception was thrown, not that a
            // row was confirmed.
            context.getContentResolver().insert(
                FileSystemContentProvider.fileUri,
                values
            )
            Logger2.debug("insertData", values.toString(), false)
            true
        } catch (e: Exception) {
            // Any exception, including one from FileUtils or the resolver, yields false without
            // being logged.
            false
        }
    }

    /**
     * 插入文件数据
     */
    fun insertFileData(
        context: Context, filePath: String,
        fileDivider: String,
        newFileName: String, fileName: String,
        deletedDate: Long, size: Long, mType: String,
        fileTypeCode: Int
    ): Boolean {
        return try {
            // trash_path joins filePath, fileDivider and newFileName, so "/trash", "/" and "x1"
            // give "/trash/x1"; unlike insertData, state is stored as null and file_extension is
            // not put.
            val values = ContentValues(18)

            //垃圾桶文件夹路径
            values.put("trash_path", filePath + fileDivider + newFileName)
            //源文件夹路径
            values.put("original_path", fileName)
            //删除日期
            values.put("deleted_date", deletedDate)
            //文件大小
            values.put("size", size)
            //mime type
            values.put("mime_type", mType)
            //最后编辑时间
            values.put("lastModified", System.currentTimeMillis())
            //读权限0表示 无权限
            values.put("read", 0)
            //写权限
            values.put("write", 0)
            //执行权限
            values.put("execute", 0)
            //文件属性
            values.putNull("file_type")
            //原始文件名称
            values.put("original_name", FileUtils.getFileName(fileName))
            //状态
            values.putNull("state")
            values.put("file_type_code", fileTypeCode)

            // As in insertData, the insert result is ignored, so true only means nothing threw.
            context.getContentResolver().insert(
                FileSystemContentProvider.fileUri,
                values
            )
            Logger2.debug("insertData2", values.toString(), false)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Queries the given uri and maps every row with mapper.
     */
    fun <T : Any> queryItems(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        mapper: (Cursor) -> T
    ): ArrayList<T> {
        // Returned in every case; it stays empty when the cursor is null, has no rows, or the
        // query throws.
        val list = ArrayList<T>()
        var cursor: Cursor? = null
        try {
            cursor = getContentResolver().query(
                uri,
                projection, selection, selectionArgs,
                sortOrder
            )
            // With a null cursor this logs "COUNT:null" instead of failing.
            Logger2.debug(tag, "COUNT:" + cursor?.getCount(), false)
            if (cursor != null && cursor.getCount() > 0) {

                // The cursor starts before the first row, and each moveToNext visits one row; the
                // mapper should read the current row without moving the cursor, or rows are
                // skipped.
                while (cursor.moveToNext()) {
                    list.add(mapper(cursor))
                }
            }
        } catch (e: Exception) {
            // If the mapper throws mid-loop, the rows mapped so far are still returned.
            Logger2.error("queryFileBinItems", e.message, false)
        } finally {
            try {
                // Runs after success and failure alike, so the cursor is released even when
                // mapping throws.
                cursor?.close()
            } catch (e: Exception) {
                // failures while closing are ignored
            }
        }
        return list
    }

    /**
     * Overwrites every row whose original_path equals originPath with the same values, including a
     * possibly null trashPath, and resets lastModified to now.
     */
    fun updateData(
        context: Context, originPath: String,
        trashPath: String?, deletedDate: Long, size: Long, mType: String?,
        filetypeCode: Int, fileExtension: String?, state: String
    ): Boolean {
        return try {
            val values = ContentValues(18)

            //垃圾桶文件夹路径
            values.put("trash_path", trashPath)
            //源文件夹路径
            values.put("original_path", originPath)
            //删除日期
            values.put("deleted_date", deletedDate)
            //文件大小
            values.put("size", size)
            //mime type
            values.put("mime_type", mType)
            //最后编辑时间
            values.put("lastModified", System.currentTimeMillis())
            //读权限0表示 无权限
            values.put("read", 0)
            //写权限
            values.put("write", 0)
            //执行权限
            values.put("execute", 0)
            //文件属性
            values.putNull("file_type")
            //文件后缀
            values.put("file_extension", fileExtension)
            //原始文件名称
            values.put("original_name", FileUtils.getFileName(originPath))
            //状态
            values.put("state", state)

            values.put("file_type_code", filetypeCode)
            // The updated-row count is ignored, so true is returned even when no row matches.
            context.getContentResolver().update(
                FileSystemContentProvider.fileUri,
                values, " original_path = ?", arrayOf(originPath)
            )
            Logger2.debug("updateData", values.toString(), false)
            true
        } catch (e: Exception) {
            false
        }
    }
}
