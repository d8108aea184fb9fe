/*
 * Restores media items into a Restore folder on external storage and makes them visible in the
 * media store. The public entry points all lead to findOrInsertMediaUri. It first looks for a
 * MediaStore row whose DATA column equals the item's path and returns that content URI. If none is
 * found, it starts a CoroutineHelper job that copies the file under a time-stamped name, asks the
 * media scanner to index the copy, records the source and target in ThumbnailStore and posts the
 * file type code to a shared LiveData.
 */
package com.zalsafen.filebin.util

import android.content.Context
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import app.cache.LiveDataCache
import app.ext.FileExt
import app.trash.db.ThumbnailStore
import app.trash.host.AppHolder
import app.util2.Logger2
import com.zalsafen.filebin.base.coroutine.CoroutineHelper
import com.zalsafen.filebin.ext.getFileTypeCode
import com.zalsafen.filebin.ext.getMimeType
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import lib.files.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object MediaUtils {
    /**
     * Computed once when the object is first used; every restored copy is written under this
     * folder.
     */
    val restoreDirPath: String = "${Environment.getExternalStorageDirectory().absolutePath}/FileBin/Restore"

    /**
     * restore and restoreSelectedMedia make the same call.
     */
    fun restore(activity: FragmentActivity, items: ArraySet<BaseMediaItemType>) = dealMediaItems(activity, items)

    fun restoreSelectedMedia(activity: FragmentActivity, items: ArraySet<BaseMediaItemType>) = dealMediaItems(activity, items)

    fun refresh(activity: FragmentActivity, item: BaseMediaItemType) {
        findOrInsertMediaUri(activity, item)
    }

    /**
     * The URI found by findOrInsertMediaUri is discarded here and in refresh.
     */
    fun onMediaItemRestored(activity: FragmentActivity, item: BaseMediaItemType) = refresh(activity, item)

    /** Adds the files to the media store. */
    fun scanFile(context: Context, paths: Array<String>) {
        // Scanning runs asynchronously; the callback only logs the path and URI.
        MediaScannerConnection.scanFile(context, paths, null) { path, uri -> onScanCompleted(path, uri) }
    }

    //处理Restore--MediaItems
    fun dealMediaItems(activity: FragmentActivity, mediaItemType: ArraySet<BaseMediaItemType>) {
        if (mediaItemType.isEmpty()) {
            return
        }
        val secretList = ArrayList<BaseMediaItemType>()
        secretList.addAll(mediaItemType)
        // Each item is handled on its own and the returned URIs are dropped, so callers rely only
        // on the side effects.
        secretList.forEach {
            findOrInsertMediaUri(activity, it)
        }
    }

    fun findOrInsertMediaUri(
        activity: FragmentActivity,
        mediaItemType: BaseMediaItemType
    ): Uri? {
        val absolutePath = mediaItemType.absolutePath
        var imageUri: Uri? = null
        val mediaType = mediaItemType.itemType
        // itemType 33 selects the video collection and 49 the audio collection; every other value,
        // unknown ones included, falls back to images. The same mapping picks the default
        // extension further down.
        val mediaUri = when (mediaType) {
            33 -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            49 -> {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        }

        var cursor: Cursor? = null
        try {
            // The path is bound as a selection argument, so only a row whose DATA column matches
            // it exactly is returned.
            cursor = activity.contentResolver.query(
                mediaUri, arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DATA + "=? ", arrayOf(absolutePath), null
            )
            //exist
            if (null != cursor && cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                imageUri =
                    Uri.withAppendedPath(mediaUri, "" + cursor.getInt(idIndex))
                Logger2.debug(TAG, "dealMediaContentRestore exist uri=$imageUri")
            } else {
                // On this branch imageUri stays null, so the caller gets null even though a
                // restore is started.
                val helper = CoroutineHelper()
                helper.startSyncJob {
                    val absolutePath = mediaItemType.absolutePath
                    // When checked is true the path is treated as a document URI, as the size
                    // lookup below shows; otherwise it is treated as a plain file path.
                    if (FileExt.isPathValid(mediaItemType.checked, absolutePath)) {
                        val fileExtension = mediaItemType.tag
                        // A stamp strictly after the previous one, so copies made in the same
                        // millisecond still get distinct names.
                        val timTag = nextNameStamp()
                        // The default extension is used when the tag is null or empty, has no
                        // known MIME type, or maps to the default type. With stamp 5000, a null
                        // video tag gives 5000.mp4, while a tag mapping to another type keeps its
                        // own extension, such as 5000.webm.
                        val newPath = when (mediaItemType.itemType) {
                            33 -> {
                                val name =
                                    if (getMimeTypeOrDefault(fileExtension, "video/mp4") == "video/mp4") {
                                        "$timTag" + ".mp4"
                                    } else {
                                        "$timTag" + "." + fileExtension
                                    }
                                "$restoreDirPath/$name"
                            }
                            49 -> {
                                val name =
                                    if (getMimeTypeOrDefault(
                                            fileExtension,
                                            "audio/ogg"
                                        ) == "audio/ogg"
                                    ) {
                                        "$timTag" + ".ogg"
                                    } else {
                                        "$timTag" + "." + fileExtension
                                    }
                                "$restoreDirPath/$name"
                            }
                            else -> {
                                val name =
                                    if (getMimeTypeOrDefault(
                                            fileExtension,
                                            "image/jpeg"
                                        ) == "image/jpeg"
                                    ) {
                                        "$timTag" + ".jpg"
                                    } else {
                                        "$timTag" + "." + fileExtension
                                    }
                                "$restoreDirPath/$name"
                            }
                        }
                        // Document-URI sources go through FileExt.copyFile; plain paths are copied
                        // here by streaming the bytes.
                        if (mediaItemType.checked) {
                            FileExt.copyFile(mediaItemType.absolutePath, newPath)
                        } else {
                            val oldFilePath = mediaItemType.absolutePath
                            val oldFile = File(oldFilePath)
                            // A missing or empty source is only logged, and the scan and the store
                            // record below still run.
                            if (oldFile.exists() && oldFile.length() > 0L) {
                                var fis: FileInputStream? = null
                                var fos: FileOutputStream? = null
                                try {
                                    fis = FileInputStream(File(oldFilePath))
                                    // Only realCount bytes are written from each read, so a short
                                    // final chunk is not padded out to 1024.
                                    val data = ByteArray(1024)
                                    val newFile = File(newPath)
                                    val parentFile = newFile.parentFile
                                    Logger2.debug("FileExt", "newFile=$newFile parentFile=$parentFile", false)
                                    // Creates the Restore folder the first time a copy needs it.
                                    if (parentFile != null && !parentFile.exists()) {
                                        parentFile.mkdirs()
                                    }
                                    fos = FileOutputStream(newFile)
                                    var realCount: Int
                                    while (fis.read(data).also { realCount = it } != -1) {
                                        fos.write(data, 0, realCount)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A copy error ends the whole job, skipping the scan and the
                                    // store record; the finally block still closes both streams.
                                    return@startSyncJob
                                } finally {
                                    fis?.close()
                                    fos?.close()
                                }
                            } else {
                                Logger2.debug(
                                    "FileExt",
                                    "fileCopy fileExists false oldFilePath=$oldFilePath",
                                    false
                                )
                            }
                        }
                        // Scan failures are swallowed so that recording the restore still goes
                        // ahead.
                        try {
                            activity.let {
                                MediaScannerConnection.scanFile(
                                    it,
                                    arrayOf(newPath),
                                    null
                                ) { path, uri -> onScanCompleted(path, uri) }
                            }
                        } catch (e: Exception) {
                        }

                        val sp = ThumbnailStore
                        val path = mediaItemType.absolutePath
                        if (FileExt.isPathValid(mediaItemType.checked, path)) {
                            var fileSize = 0L
                            // The size comes from the source: through DocumentFile for a document
                            // URI, or File.length, which is 0 for a missing file.
                            if (mediaItemType.checked) {
                                val docFile =
                                    FileUtils.getDocumentFile(
                                        AppHolder.sRealInstance.context,
                                        Uri.parse(path)
                                    )
                                docFile?.let {
                                    fileSize = docFile.length()
                                }
                            } else {
                                val file = File(path)
                                fileSize = file.length()
                            }
                            // A null tag becomes empty for both the type-code and MIME lookups.
                            val tag = mediaItemType.tag ?: ""
                            val typeCode = getFileTypeCode(tag)
                            // The record keeps the source path, the restored path, the restore
                            // time and the source size.
                            sp.insertData(
                                activity, path, newPath, System.currentTimeMillis(),
                                fileSize,
                                getMimeType(tag), typeCode, tag, "11"
                            )
                            // When no LiveData is registered under this key, the safe call yields
                            // null and only a log line is written.
                            val data = LiveDataCache.liveDataMap["main:" + "tag_file_recover"]
                            val isPost = data?.postValue(typeCode)
                            if (isPost == null) {
                                Logger2.debug("DataTrain,", "post LiveData is null", false)
                            }
                        }
                        Logger2.debug(
                            TAG,
                            "getImageContentAndInsertIfNotExit str=" + " sourcePath=" + mediaItemType.absolutePath + " fileExtension=" + mediaItemType.tag + " targetPath=" + newPath,
                            false
                        )
                    }
                }
                helper.setLifecycle(activity.lifecycle)
            }
        } catch (e: java.lang.Exception) {
            // Query failures are printed and give null.
            e.printStackTrace()
            return null
        } finally {
            // Closed on every path, including the early return in the catch.
            cursor?.close()
        }
        // Non-null only when a matching media store row was found.
        return imageUri
    }

    //更新媒体库
    private fun onScanCompleted(path: String?, uri: Uri?) {
        Logger2.debug(
            TAG, "scanFileToMediaDB callback path=$path uri=$uri", false
        )
    }


    private const val TAG = "MediaUtils"

    /**
     * Holds the last stamp handed out; two calls in the same millisecond 5000 get 5000 and 5001.
     */
    private val lastNameStamp = java.util.concurrent.atomic.AtomicLong()

    /** The current millis, moved on past the last one handed out so that copies made together get different names. */
    private fun nextNameStamp(): Long = lastNameStamp.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }

    /**
     * Never returns null: an empty or missing extension, or one MimeTypeMap cannot resolve, yields
     * the non-null default.
     */
    fun getMimeTypeOrDefault(fileExtension: String?, defaultMimeType: String): String? {
        if (fileExtension.isNullOrEmpty()) {
            return defaultMimeType
        }
        val fileTypeName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        return if (fileTypeName.isNullOrEmpty()) {
            defaultMimeType
        } else fileTypeName
    }
}
