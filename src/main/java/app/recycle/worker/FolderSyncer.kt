package app.recycle.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import app.recycle.folder.ProtectedFile
import app.recycle.observer.FileWatcher
import app.util2.Logger2
import com.zalsafen.filebin.ext.shouldScanFile
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import com.zalsafen.filebin.module.recycle.files.workers.FileProtectWorkerConnector
import java.io.File

/**
 * Hands files to the worker processes: each file to protect is recorded on its mount and sent to a
 * worker slot that still has room (what 11), which holds it open until it is deleted or released.
 */
class FolderSyncer(val fileWorkerManager: FileProtectHandler) {
    val TAG: String = "FolderSyncer"

    val context: Context get() = fileWorkerManager.context

    /** Watches the folder and protects its files, and those of its subfolders if asked. */
    fun syncFolder(parent: String?, name: String, includeSubfolders: Boolean) {
        val folder = if (parent == null) File(name) else File(parent, name)
        val found = ArrayList<String>()
        collect(folder, includeSubfolders, found)
        Logger2.debug(TAG, "syncFolder ${folder.absolutePath}: ${found.size}", false)
        if (found.isNotEmpty()) openFileListWorker(found)
    }

    fun checkFolder(parent: String?, name: String, includeSubfolders: Boolean) =
        syncFolder(parent, name, includeSubfolders)

    /** A folder was created inside a watched one. */
    fun openFiles(parent: String?, name: String, includeSubfolders: Boolean) {
        if (parent != null && !shouldScanFile(parent, name)) return
        syncFolder(parent, name, includeSubfolders)
    }

    /**
     * A file appeared (created true) or was opened (created false) in a watched folder. A created
     * file that is already protected replaced the old one, whose held copy is released first.
     */
    fun addProtectedFile(parent: String?, name: String, created: Boolean) {
        if (parent == null || !fileWorkerManager.shouldProtect(parent, name)) return
        val filePath = "$parent/$name"
        val known = synchronized(fileWorkerManager.mountLock) {
            fileWorkerManager.findMount(filePath)?.protectedFiles?.get(filePath)
        }
        if (known != null) {
            if (!created) return
            fileWorkerManager.close(known)
            synchronized(fileWorkerManager.mountLock) { fileWorkerManager.findMount(filePath)?.removeFile(filePath) }
        }
        openFileListWorker(listOf(filePath))
    }

    fun syncFile(parent: String?, name: String, created: Boolean) = addProtectedFile(parent, name, created)

    fun syncFiles(paths: List<String>) = openFileListWorker(paths)

    fun openProtectedFiles(files: List<ProtectedFile>) = openFileListWorker(files.map { it.path })

    /** Records the files on their mounts and sends them, in slot-sized parts, to the workers. */
    fun openFileListWorker(list: List<String>) {
        val pending = ArrayList<String>()
        synchronized(fileWorkerManager.mountLock) {
            for (path in list) {
                val mount = fileWorkerManager.findMount(path) ?: continue
                val known = mount.protectedFiles[path]
                if (mount.disabled || known?.opened == true) continue
                if (known == null && mount.protectedFiles.size >= mount.maxFiles) continue
                mount.protectedFiles[path] = ProtectedFile(path, -1, File(path).lastModified())
                pending.add(path)
            }
        }
        var start = 0
        while (start < pending.size) {
            val limit = fileWorkerManager.fileLimitThreshold
            var index = 0
            val chunk: ArrayList<String>
            synchronized(fileWorkerManager.workerLock) {
                val slots = fileWorkerManager.workerConnectors
                while (index < slots.size && (slots[index]?.retryCount ?: 0) >= limit) index++
                if (index >= slots.size) {
                    Logger2.warn(TAG, "no worker has room for ${pending.size - start} files", false)
                    return
                }
                val room = (limit - (slots[index]?.retryCount ?: 0)).toInt()
                chunk = ArrayList(pending.subList(start, minOf(pending.size, start + room)))
                val message = Message.obtain(null, 11, 199, index)
                message.replyTo = fileWorkerManager.messenger
                message.data = Bundle().apply { putStringArrayList("BUNDLE_OPEN_REQUEST_FILES_LIST", chunk) }
                val connector = slots[index]
                if (connector == null) {
                    val created = FileProtectWorkerConnector(index, message, fileWorkerManager)
                    created.retryCount = chunk.size
                    slots[index] = created
                    context.bindService(
                        Intent(context, fileWorkerManager.workerClasses[index]),
                        created.serviceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                } else {
                    connector.retryCount += chunk.size
                    connector.enqueueMessage(message)
                }
            }
            synchronized(fileWorkerManager.mountLock) {
                for (path in chunk) fileWorkerManager.findMount(path)?.protectedFiles?.get(path)?.workerIndex = index
            }
            Logger2.debug(TAG, "worker $index opens ${chunk.size} files", false)
            start += chunk.size
        }
    }

    private fun collect(folder: File, includeSubfolders: Boolean, found: MutableList<String>) {
        val path = folder.absolutePath
        if (!fileWorkerManager.observers.containsKey(path)) {
            val watcher = FileWatcher(path, fileWorkerManager)
            fileWorkerManager.observers[path] = watcher
            watcher.startObserving()
        }
        val files = folder.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                if (includeSubfolders && shouldScanFile(path, file.name)) collect(file, true, found)
            } else if (fileWorkerManager.shouldProtect(path, file.name)) {
                found.add(file.absolutePath)
            }
        }
    }
}
