/*
 * Helpers for the file bin's storage scan: they classify extensions, find the storage roots to
 * scan and decide which folders to skip. getScanFiles reads the roots from the app's external
 * files dirs, or from /proc/mounts when those can't be read, and hasMultipleStorages and
 * initExcludeFiles build on it. initExcludeFiles fills the shared exclude sets in the background,
 * and shouldScanFile reads the dir set, so its answers depend on that fill having run.
 */
package com.zalsafen.filebin.ext

import android.content.Context
import android.os.Environment
import app.util2.Logger2
import app.trash.columns.ExtensionSets
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.config.cacheDirNames
import com.zalsafen.filebin.config.getExcludeFiles
import com.zalsafen.filebin.config.mExcludeDirSet
import com.zalsafen.filebin.config.mExcludeFileSet
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The extension is lowercased and checked against the sets in this order, so the first set holding
 * it wins; null or an unlisted extension gives 7.
 */
fun getFileTypeCode(extension: String?): Int =
    when (extension?.lowercase(Locale.getDefault())) {
        in ExtensionSets.imageExts -> 9011
        in ExtensionSets.videoExts -> 9013
        in ExtensionSets.audioExts -> 9015
        in ExtensionSets.docExts -> 9017
        in ExtensionSets.archiveExts -> 9019
        else -> 7
    }

fun getMimeType(extension: String): String {
    for ((ext, mime) in ExtensionSets.mimeTypes) {
        if (ext.equals(extension, ignoreCase = true)) return mime
    }
    return "*/*"
}

/**
 * Returns the storage roots found; with removeNestedPath, a root lying inside another returned
 * root is dropped.
 */
fun getScanFiles(
    context: Context,
    removeNestedPath: Boolean
): Array<File> {
    val systemPaths: ArrayList<File> = ArrayList()
    var externalFiles: Array<out File>? = null
    // Any exception leaves externalFiles null, which sends the search to the /proc/mounts branch.
    try { externalFiles = context.getExternalFilesDirs(null) } catch (e: NullPointerException) { Logger2.logException("FileBinExt1", e) } catch (e: SecurityException) { Logger2.logException("FileBinExt2", e) } catch (e: Exception) { Logger2.logException("FileBinExt2", e) }
    Logger2.debug("FileBinExt", "getScanFiles:" + removeNestedPath + " " + externalFiles.contentToString(), false)
    if (externalFiles != null) {
        for (_f in externalFiles) {
            if (_f == null) continue
            val absolutePath = _f.absolutePath
            // Trims an app-specific dir to its storage root, e.g.
            // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0"; a path
            // that starts with the marker gives index 0 and is skipped.
            val index = absolutePath.indexOf("/Android/data/")
            if (index > 0) {
                val substring = absolutePath.substring(0, index)
                val file = File(substring)
                if (file.exists() && file.isDirectory) systemPaths.add(file)
            }
        }
    } else {
        val externalPath = Environment.getExternalStorageDirectory()
        systemPaths.add(externalPath)
        try {
            BufferedReader(FileReader("/proc/mounts")).use { bufferedReader ->
                try {
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        // Keeps only vold-managed FAT or exFAT mounts and skips asec lines; the
                        // second whitespace-separated field is the mount point.
                        if ((line.startsWith("/dev/block/vold/") || line.startsWith("/dev/block/svold/")) && (line.contains(" vfat ") || line.contains(" exfat "))) {
                            if (!line.contains("asec")) {
                                val splitLine = line.split("\\s".toRegex())
                                if (splitLine.size > 1) {
                                    val otherPath = splitLine[1]
                                    val otherFile = File(otherPath)
                                    if (otherFile.exists() && otherFile.isDirectory) {
                                        if (externalPath.absolutePath != otherFile.absolutePath) systemPaths.add(otherFile)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger2.logException("FileBinExt4", e)
                    // A read error returns the roots found so far, without the nested-path pass
                    // below.
                    return systemPaths.toTypedArray()
                }
            }
        } catch (e: Exception) {
            Logger2.logException("FileBinExt5", e)
            return systemPaths.toTypedArray()
        }
    }
    if (removeNestedPath) {
        val pathsToRemove: ArrayList<File> = ArrayList()
        for (i in systemPaths.indices) {
            for (j in systemPaths.indices) {
                // The trailing slash keeps "/storage/sd1" from counting as a parent of
                // "/storage/sd10", while "/storage/sd1/x" still counts as nested in
                // "/storage/sd1".
                if (i != j && (systemPaths[i].absolutePath + "/").startsWith(systemPaths[j].absolutePath + "/")) pathsToRemove.add(systemPaths[i])
            }
        }
        for (file in pathsToRemove) systemPaths.remove(file)
    }
    Logger2.debug("FileBinExt", "getScanFiles: $systemPaths", false)
    return systemPaths.toTypedArray<File>()
}

/**
 * Result of the last uncached hasMultipleStorages call; null until one has run.
 */
private var multiStorageCache: Boolean? = null

fun hasMultipleStorages(
    context: Context,
    useCache: Boolean
): Boolean {
    // A call without the cache always rescans and overwrites the cached value.
    if (useCache) multiStorageCache?.let { return it }
    val result = getScanFiles(context, false).size > 1
    multiStorageCache = result
    return result
}

fun initExcludeFiles(context: Context?) {
    if (context == null) return
    // Returns at once; the sets are cleared first and refilled on the IO dispatcher, so until this
    // block ends they may be empty or partial.
    GlobalScope.launch(Dispatchers.IO) {
        RemoteConfig.fetchAndActivate()
        mExcludeDirSet.clear()
        mExcludeFileSet.clear()
        for (s in getExcludeFiles("dirs_exclude_absolute_list", "LOST.DIR")) mExcludeDirSet.add(s.trim())
        // Each relative dir goes in bare and also under each storage root, e.g. "/waze" under
        // "/storage/emulated/0" adds "/storage/emulated/0/waze".
        val relativeDirs = getExcludeFiles("dirs_exclude_relative_list", "/tmp/send_cache, /Android/data, /myrecord/acrosspromote, /waze, /Evernote, /symantec_update_temp, /GoTheme/themeinfo.txt")
        val externalFiles: Array<File> = getScanFiles(context, false)
        for (s in relativeDirs) {
            mExcludeDirSet.add(s.trim())
            for (f in externalFiles) mExcludeDirSet.add(f.absolutePath + s.trim())
        }
        for (s in getExcludeFiles("files_exclude_absolute_list", "")) mExcludeFileSet.add(s.trim())
        // Relative file entries, unlike dirs, are only added with a root prefix.
        for (s in getExcludeFiles("files_exclude_relative_list", "/snp_log.txt")) {
            for (f in externalFiles) mExcludeFileSet.add(f.absolutePath + s.trim())
        }
        Logger2.debug("init config", "mExcludeDirSet:$mExcludeDirSet  mExcludeFileSet:$mExcludeFileSet", false)
    }
}

/**
 * Decides whether the child dir of filePath is entered: hidden names, "cache" in any case,
 * excluded full paths or bare names, and cache-like words are refused; the file exclude set is not
 * checked.
 */
fun shouldScanFile(
    filePath: String,
    dir: String?,
): Boolean {
    if (dir == null) return false
    if (dir.startsWith(".")) return false
    if (dir.equals("cache", ignoreCase = true)) return false
    if (mExcludeDirSet.contains("$filePath/$dir")) return false
    if (mExcludeDirSet.contains(dir)) return false
    if (isIgnoredFileName("$filePath/$dir")) return false
    return true
}

fun isIgnoredFileName(
    str: String
): Boolean {
    if (str.contains("000000000_999999.")) return true
    // Non-letters become spaces so digits and separators act as word breaks; e.g.
    // "/sdcard/My_Cache2" becomes " sdcard my cache ", which a listed name "cache" would match
    // anywhere in the path.
    val tmp = str.replace("[^a-zA-Z]".toRegex(), " ").lowercase(Locale.getDefault())
    for (name in cacheDirNames) {
        val pattern = ".*\\b$name\\b.*".toRegex()
        if (pattern.containsMatchIn(tmp)) return true
    }
    return false
}

/** Names a set of storage roots, so a change of the mounted storages can be told apart. */
fun Array<File>.getSignature(): String = map { it.absolutePath }.sorted().joinToString("|")

/** Readiness of the shared storage: mounted, or mounted read-only when writing isn't needed. */
fun Context.isExternalStorageReady(writable: Boolean): Boolean {
    // Only the primary shared storage's state is checked; the receiver Context is not used.
    val state = Environment.getExternalStorageState()
    return state == Environment.MEDIA_MOUNTED || (!writable && state == Environment.MEDIA_MOUNTED_READ_ONLY)
}

/** Prepares the bin on mounted storage: the app's ".trash" folder the copies go to. */
fun initFileBin(context: Context) {
    // Called for its side effect: the platform creates the directory when it is missing, and the
    // returned path, null if storage is unavailable, is discarded.
    context.getExternalFilesDir(".trash")
}
