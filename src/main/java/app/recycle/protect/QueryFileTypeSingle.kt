/*
 * Emits a file type code from the file table of FileSystemContentProvider, read from a row whose
 * main_table_id equals the given id. The value comes from the first row in sortOrder, or is -1
 * when nothing matches or the query fails.
 */
package app.recycle.protect

import android.database.Cursor
import app.trash.db.ThumbnailStore
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.getContentResolver
import com.zalsafen.filebin.db.provider.FileSystemContentProvider
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class QueryFileTypeSingle(val mainTableId: Long, val sortOrder:String) :
    SingleOnSubscribe<Int> {
    override fun subscribe(singleEmitter: SingleEmitter<Int>) {
        try {
            queryFileType(mainTableId, sortOrder, singleEmitter)
        } catch (e: Exception) {
            e.printStackTrace()
            // Query failures inside queryFileType are caught there and emitted as -1, so onError
            // sees only exceptions thrown outside that inner try.
            singleEmitter.onError(e)
        }
    }

    fun queryFileType(mainTableId: Long, sortOrder: String?, emitter: SingleEmitter<Int>) {
        var fileTypeCode = -1
        var filesCursor: Cursor? = null
        val uri = FileSystemContentProvider.fileUri
        val projection = arrayOf("file_type_code")
        val selection = "main_table_id = ?"
        // The id is passed as a bound argument to the "?" placeholder rather than being
        // concatenated into the selection.
        val selectionArgs = arrayOf(mainTableId.toString())

        try {
            filesCursor = getContentResolver().query(
                uri,
                projection, selection, selectionArgs, sortOrder
            )

            val count = filesCursor?.count
            Logger2.debug(ThumbnailStore.tag, "queryInt: count:$count", false)
            // On a fresh cursor, moveToNext moves to the first row; only that row is read, so when
            // several rows match, sortOrder picks which code is emitted.
            if (filesCursor != null && filesCursor.moveToNext()) {
                fileTypeCode = filesCursor.getInt(filesCursor.getColumnIndex("file_type_code"))
            } else {
                Logger2.debug(ThumbnailStore.tag, "queryInt: Failed to query database", false)
            }
        } catch (e: Exception) {
            Logger2.debug(ThumbnailStore.tag, "queryInt: Failed to query database: $e", false)
        } finally {
            try {
                // The close call has its own try so that a failure here cannot stop the value from
                // being emitted.
                filesCursor?.close()
            } catch (e: Exception) {
                // Ignore
            }
        }

        // The value is emitted after the finally block, so the cursor is already closed when
        // subscribers receive it.
        emitter.onSuccess(fileTypeCode)
    }
}
