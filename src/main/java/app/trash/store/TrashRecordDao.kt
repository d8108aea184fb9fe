package app.trash.store

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.trash.columns.ExtensionSets
import app.util2.Logger2
import com.zalsafen.filebin.db.provider.DumpsterContentProvider
import com.zalsafen.filebin.db.provider.FileSystemContentProvider
import com.zalsafen.filebin.ext.getFileTypeCode
import com.zalsafen.filebin.ext.getMimeType
import java.io.File

/**
 * The bin records of a file copied into the trash: a main row in the dumpster provider (state 1
 * while the copy runs, 0 once it is kept) and the file's row in the files provider.
 */
object TrashRecordDao {
    private const val TAG = "TrashRecordDao"

    fun isFilesTableEmpty(context: Context): Boolean {
        return try {
            context.contentResolver.query(FileSystemContentProvider.fileUri, arrayOf("_id"), null, null, null)
                ?.use { it.count == 0 } ?: true
        } catch (e: Exception) {
            Logger2.error(TAG, e.message, false)
            true
        }
    }

    /** The app's ".trash" folder on the storage that holds file (else on the primary one). */
    fun findTrashDir(context: Context, file: File): File? {
        val dirs = try {
            context.getExternalFilesDirs(".trash").filterNotNull()
        } catch (e: Exception) {
            emptyList()
        }
        val sameVolume = dirs.firstOrNull { dir ->
            val index = dir.absolutePath.indexOf("/Android/data/")
            index > 0 && file.absolutePath.startsWith(dir.absolutePath.substring(0, index) + "/")
        }
        val dir = sameVolume ?: dirs.firstOrNull() ?: return null
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    /** Starts the main row of a file being copied into the trash. */
    fun insertFolderRecord(context: Context, displayName: String, mime: String, deletedDate: Long): Uri? {
        val values = ContentValues().apply {
            put("display_name", File(displayName).name)
            put("item_type_code", typeCodeOf(mime))
            put("deleted_date", deletedDate)
            put("size", 0L)
            put("state", 1)
        }
        return try {
            context.contentResolver.insert(DumpsterContentProvider.fileUri, values)
        } catch (e: Exception) {
            Logger2.error(TAG, "insertFolderRecord: " + e.message, false)
            null
        }
    }

    /** Records the copy trashDir/fileName of originalPath under the main row uri. */
    fun saveTrashedFile(
        context: Context, uri: Uri, ext: String?, trashDir: File, fileName: String, originalPath: String,
        length: Long, verified: Boolean, firstFile: Boolean, deletedDate: Long
    ): Boolean {
        val values = ContentValues().apply {
            put("trash_path", File(trashDir, fileName).absolutePath)
            put("original_path", originalPath)
            put("deleted_date", deletedDate)
            put("size", length)
            put("lastModified", System.currentTimeMillis())
            put("read", 0)
            put("write", 0)
            put("execute", 0)
            put("mime_type", getMimeType(ext ?: ""))
            put("original_name", File(originalPath).name)
            put("file_extension", ext)
            put("state", "0")
            put("main_table_id", ContentUris.parseId(uri))
            put("file_type_code", getFileTypeCode(ext))
        }
        Logger2.debug(TAG, "saveTrashedFile $originalPath verified=$verified first=$firstFile", false)
        return try {
            context.contentResolver.insert(FileSystemContentProvider.fileUri, values) != null
        } catch (e: Exception) {
            Logger2.error(TAG, "saveTrashedFile: " + e.message, false)
            false
        }
    }

    /** Completes the main row once the copy is kept. */
    fun updateFolderForNewFile(context: Context, uri: Uri, path: String, deletedDate: Long, length: Long, mime: String) {
        val countColumn = when (typeCodeOf(mime)) {
            9011 -> "num_of_images"
            9013 -> "num_of_videos"
            9015 -> "num_of_audio"
            9017 -> "num_of_documents"
            else -> "num_of_other"
        }
        val values = ContentValues().apply {
            put("folder_path", File(path).parent)
            put("deleted_date", deletedDate)
            put("size", length)
            put("state", 0)
            put(countColumn, 1)
        }
        try {
            context.contentResolver.update(uri, values, null, null)
        } catch (e: Exception) {
            Logger2.error(TAG, "updateFolderForNewFile: " + e.message, false)
        }
    }

    private fun typeCodeOf(mime: String): Int =
        getFileTypeCode(ExtensionSets.mimeTypes.firstOrNull { it.second == mime }?.first)
}
