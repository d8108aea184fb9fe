/*
 * Watches one directory through an Android FileObserver and turns its events into work on the
 * shared FileProtectHandler. New subfolders go to the FolderSyncer's openFiles, and created or
 * opened files go to addProtectedFile. A finished write refreshes the size and modification time
 * of the tracked ProtectedFile. A deleted file goes through backupDeletedItem, which, unless the
 * path is pending, packs its details into a Message and queues it on the worker the file is
 * assigned to. Mount data is read and changed under handler.mountLock and worker slots under
 * handler.workerLock, and startObserving must run before any events arrive.
 */
package app.recycle.observer

import android.os.Bundle
import android.os.Environment
import android.os.FileObserver
import android.os.Message
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import com.zalsafen.filebin.module.recycle.files.workers.FileProtectWorkerConnector
import app.recycle.folder.FileMount
import app.recycle.folder.FolderRule
import app.recycle.folder.ProtectedFile
import app.recycle.protect.FullRefreshRunnable
import app.recycle.worker.FolderSyncer
import app.util2.Logger2
import java.io.File
import java.util.ConcurrentModificationException

/**
 * The constructor argument is handed to FileObserver once, so the watched directory is fixed at
 * construction; the path field only sets the prefix used when events are handled.
 */
class FileWatcher(path: String?, fileProtectHandler: FileProtectHandler) {
    @JvmField
    val handler: FileProtectHandler
    /**
     * Taken from the handler's mediaSyncer when the object is built; both observer variants read
     * it at event time, so reassigning it redirects their create and open handling.
     */
    @JvmField
    var listener: FolderSyncer = fileProtectHandler.mediaSyncer

    /**
     * Starts as null and is set from the constructor argument in init; in the string templates
     * below a null value gives keys such as "null/name".
     */
    @JvmField
    var path: String? = null
    /**
     * startObserving replaces this when the first start fails, so stopObserving acts on whichever
     * instance was assigned last.
     */
    @JvmField
    var observer: FileObserver

    init {
        this.handler = fileProtectHandler
        this.path = path
        this.observer = object : FileObserver(path) {
            // Each branch compares the whole event mask by equality, so any mask not listed
            // exactly, or any listed mask with the wrong name nullness, falls through to the final
            // return and is ignored.
            override fun onEvent(i: Int, str: String?) {
                // Read on every event rather than captured once, so it follows the current value
                // of the field.
                val currentPath = this@FileWatcher.path
                // 1073742080 is a CREATE event flagged as a directory
                if (i == 1073742080 && str != null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file dir created [" + currentPath + '/' + str + ']',
                        true
                    )
                    listener.openFiles(currentPath, str, true)
                    return
                } else if (i == 1024 && str == null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file deleted self [" + currentPath + '/' + str + ']',
                        true
                    )
                    // Acts only while the handler still registers an entry for this path: that
                    // entry is stopped and unregistered, then a root rule re-arms its own watching
                    // while any other rule is dropped from specialFolderMap.
                    val fileObserver = handler.observers[currentPath]
                    if (fileObserver != null) {
                        fileObserver.stopObserving()
                        handler.observers.remove(currentPath)
                        val specialFolderRule =
                            handler.specialFolderMap[currentPath]
                        // Assumes every registered path has a rule in specialFolderMap; a missing
                        // rule throws NullPointerException on the observer thread.
                        if (specialFolderRule!!.isRoot) {
                            specialFolderRule.startWatching()
                            return
                        } else {
                            handler.specialFolderMap.remove(currentPath)
                            return
                        }
                    } else {
                        return
                    }
                } else if (i == 512 && str != null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file deleted [$currentPath/$str]",
                        true
                    )
                    // Deletion handling runs synchronously inside the event callback.
                    backupDeletedItem(currentPath, str)
                    return
                } else if ((i == 256 && str != null) || (i == 128 && str != null)) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file created [" + currentPath + '/' + str + ']',
                        true
                    )
                    listener.addProtectedFile(currentPath, str, true)
                    return
                } else if (i == 64 && str != null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file move from [" + currentPath + '/' + str + ']',
                        true
                    )
                    // Only logged; no handler or mount state changes for this case.
                    return
                } else if (i == 2048 && str == null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file moved [" + currentPath + '/' + str + ']',
                        true
                    )
                    // The full refresh runs synchronously inside onEvent, so event delivery waits
                    // until it returns.
                    FullRefreshRunnable(handler).run()
                    return
                } else if (i == 8 && str != null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "FolderObserver file  write close [$currentPath/$str]",
                        true
                    )
                    // For folder "/s/Docs" and name "a.txt" the key is "/s/Docs/a.txt"; the entry
                    // is removed under mountLock, and when no mount or entry matches the event
                    // ends here.
                    val filePath = "$currentPath/$str"
                    val protectedFile = synchronized(handler.mountLock) {
                        handler
                            .findMount(filePath)?.protectedFiles?.remove(filePath)
                    } ?: return
                    val file: File = File(filePath)
                    if (file.exists() && file.isFile) {
                        // If length throws, the error is logged and the size stays 0.
                        var fileSize = 0L
                        try {
                            fileSize = file.length()
                        } catch (th: Throwable) {
                            Logger2.error(
                                "FileSystemFolderObserver",
                                "error size file [" + file.absolutePath + "]" + " msg [" + th.message + "]",
                                true
                            )
                        }
                        protectedFile.fileSize = fileSize
                        protectedFile.lastModified = handler.getLastModifiedOrZero(file)
                        // Reinserted in a second locked section, keyed by protectedFile.path with
                        // the mount looked up afresh; between the two sections other threads see
                        // the entry absent.
                        synchronized(handler.mountLock) {
                            val fileSystemRoot =
                                handler.findMount(protectedFile.path)
                            if (fileSystemRoot != null) {
                                fileSystemRoot.protectedFiles[protectedFile.path] = protectedFile
                            }
                        }
                    } else {
                        // Here the removed entry is updated but not reinserted, so it stays out of
                        // the mount's map.
                        protectedFile.fileSize = 0L
                        protectedFile.lastModified = handler.getLastModifiedOrZero(file)
                    }
                    return
                } else if (i != 32 || str == null) {
                    return
                } else {
                    // Registered with false, where the create branches pass true.
                    listener.addProtectedFile(currentPath, str, false)
                }
            }
        }
    }

    /**
     * Both observer variants call this for deletions; each failed check returns early, and only
     * the final path sends a message.
     */
    fun backupDeletedItem(dirPath: String?, name: String) {
        val filePath = "$dirPath/$name"
        Logger2.debug(
            "FileSystemFolderObserver",
            "backupDeletedItem: $dirPath $name",
            false
        )
        // An exact pending match skips everything below and ends at the "OBSERVER DISABLED" log,
        // as does a skip from the prefix and suffix test.
        if (!handler.pendingPaths.contains(filePath)) {
            var skip = true
            // With a null or empty directory, or an empty name, skip stays true and the item is
            // skipped. Otherwise it is skipped when any pending entry prefixes the directory or
            // ends with the name. For example, pending "/s/DCIM" skips "/s/DCIM/Cam/a.jpg", and
            // pending "/x/ab.jpg" skips "b.jpg" in any directory.
            if (!dirPath.isNullOrEmpty() && name.isNotEmpty()) {
                val arrayList = ArrayList<String>()
                for (next in handler.pendingPaths) {
                    if (dirPath.startsWith(next!!) || next.endsWith(name)) {
                        arrayList.add(next)
                    }
                }
                skip = arrayList.isNotEmpty()
            }
            if (!skip) {
                Logger2.debug(
                    "FileSystemFolderObserver",
                    "backupDeletedItem: need backup $dirPath $name",
                    false
                )
                // Only a read under mountLock; the entry stays in the map, unlike the write-close
                // handling that removes and reinserts it.
                val protectedFile: ProtectedFile? = synchronized(handler.mountLock) {
                    val mount: FileMount? = handler.findMount(filePath)
                    if (mount != null) {
                        mount.protectedFiles[filePath]
                    } else {
                        null
                    }
                }
                if (protectedFile != null) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "backupDeletedItem: " + protectedFile.path + " " + protectedFile.workerIndex + " " + protectedFile.isConnected,
                        false
                    )
                } else {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "backupDeletedItem: $filePath NOT ASSIGNED TO WORKER",
                        false
                    )
                }
                // A worker index of -1 or a disconnected entry means no worker can take the file,
                // so the method logs which check failed and returns without sending.
                if (protectedFile == null || protectedFile.workerIndex == -1 || !protectedFile.isConnected) {
                    if (protectedFile != null) {
                        Logger2.debug(
                            "FileSystemFolderObserver",
                            "err file not assigned " + filePath + " w" + protectedFile.workerIndex + " wc: " + protectedFile.isConnected,
                            false
                        )
                        return
                    }
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "err file not protected $filePath",
                        false
                    )
                    return
                }
                // The worker index travels as arg2 and replies go to handler.messenger; 14 and 199
                // are passed as they stand.
                val message = Message.obtain(null, 14, 199, protectedFile.workerIndex)
                message.replyTo = handler.messenger
                val bundle = Bundle()
                bundle.putString("BUNDLE_TRASH_REQUEST_FILENAME", filePath)
                bundle.putLong("BUNDLE_TRASH_REQUEST_FILESIZE", protectedFile.fileSize)
                // The delete date is the time the event is handled, not a value read from the
                // file.
                bundle.putLong("BUNDLE_TRASH_REQUEST_DELETEDATE", System.currentTimeMillis())
                // The rule is looked up by the directory, not the file path, so only files
                // directly inside a special folder get override fields.
                val folderRule: FolderRule? = handler.specialFolderMap[dirPath]
                if (folderRule != null) {
                    val replaceName: String? = folderRule.applyNameReplacements(name)
                    val path: String? = folderRule.path
                    val fileName: String = replaceName ?: name
                    // For name "a.jpg" with no replacement and rule path "/s/Pics", the override
                    // name is "/s/Pics/a.jpg"; with forceRecycle set, the external storage root
                    // takes the place of the rule path.
                    bundle.putString("BUNDLE_TRASH_REQUEST_OVERRIDE_NAME", (if (folderRule.forceRecycle) Environment.getExternalStorageDirectory().absolutePath else path) + "/" + fileName)
                    val resolveExtension: String? = folderRule.resolveExtension(name)
                    // A null result or the sentinel "##NO_MIMETYPE_EXT_REPLACE##" leaves the type
                    // override out.
                    if (!(resolveExtension == null || resolveExtension == "##NO_MIMETYPE_EXT_REPLACE##")) {
                        bundle.putString("BUNDLE_TRASH_REQUEST_OVERRIDE_TYPE", resolveExtension)
                    }
                }
                message.data = bundle
                // workerLock is held across the check and the enqueue; an empty slot means the
                // message is not sent and nothing is logged.
                synchronized(handler.workerLock) {
                    if (handler.workers[protectedFile.workerIndex] != null) {
                        val workerConnection: FileProtectWorkerConnector? = handler.workers[protectedFile.workerIndex]
                        workerConnection!!.enqueueMessage(message)
                    }
                }
                return
            }
        }
        // Reached only by pending or skipped paths, since the send path and every failed check
        // return earlier.
        Logger2.debug(
            "FileSystemFolderObserver",
            "backupDeletedItem: $filePath OBSERVER DISABLED",
            false
        )
    }

    /**
     * Start failures other than NullPointerException with a non-null path, or
     * ConcurrentModificationException, are swallowed without a log.
     */
    fun startObserving() {
        try {
            observer.startWatching()
        } catch (exception: Exception) {
            if ((exception is NullPointerException && path != null) ||
                exception is ConcurrentModificationException
            ) {
                // The rebuilt observer mirrors the one from init, but it logs every raw event,
                // ignores the move-from case without logging, logs size errors at debug level,
                // logs each reinsertion and labels the open event as heuristic.
                val observer: FileObserver = object : FileObserver(path) {
                    override fun onEvent(i: Int, str: String?) {
                        val currentPath = path
                        Logger2.debug("FileSystemFolderObserver", "onEvent2: $i $str", true)
                        if (i == 1073742080 && str != null) {
                            listener.openFiles(currentPath, str, true)
                        } else if (i == 1024 && str == null) {
                            val fileObserver = handler.observers[currentPath]
                            if (fileObserver != null) {
                                fileObserver.stopObserving()
                                handler.observers.remove(currentPath)
                                val specialFolderRule =
                                    handler.specialFolderMap[currentPath]
                                if (specialFolderRule!!.isRoot) {
                                    specialFolderRule.startWatching()
                                    return
                                } else {
                                    handler.specialFolderMap.remove(currentPath)
                                    return
                                }
                            } else {
                                return
                            }
                        } else if (i == 512 && str != null) {
                            Logger2.debug(
                                "FileSystemFolderObserver",
                                "FolderObserver file deleted [$currentPath/$str]",
                                true
                            )
                            backupDeletedItem(currentPath, str)
                        } else if ((i == 256 && str != null) || (i == 128 && str != null)) {
                            Logger2.debug(
                                "FileSystemFolderObserver",
                                "FolderObserver file created [$currentPath/$str]",
                                true
                            )
                            listener.addProtectedFile(currentPath, str, true)
                        } else if (i != 64 || str == null) {
                            if (i == 2048 && str == null) {
                                FullRefreshRunnable(handler).run()
                            } else if (i == 8 && str != null) {
                                val filePath = "$currentPath/$str"
                                val protectedFile = synchronized(handler.mountLock) {
                                    handler
                                        .findMount(filePath)
                                        ?.protectedFiles?.remove(filePath)
                                }
                                // Unlike the init variant, a missing entry simply skips the update
                                // instead of returning.
                                if (protectedFile != null) {
                                    val file =
                                        File(filePath)
                                    if (file.exists() && file.isFile) {
                                        var fileSize = 0L
                                        try {
                                            fileSize = file.length()
                                        } catch (th: Throwable) {
                                            Logger2.debug(
                                                "FileSystemFolderObserver",
                                                "error size file [" + file.absolutePath + "]" + " msg [" + th.message + "]",
                                                true
                                            )
                                        }
                                        protectedFile.fileSize = fileSize
                                        protectedFile.lastModified = handler.getLastModifiedOrZero(
                                            file
                                        )
                                        synchronized(handler.mountLock) {
                                            val fileSystemRoot =
                                                handler.findMount(protectedFile.path)
                                            if (fileSystemRoot != null) {
                                                fileSystemRoot.protectedFiles[protectedFile.path] = protectedFile
                                                Logger2.debug(
                                                    "FileSystemFolderObserver",
                                                    "mFileSystemProtectedFileMap:PUT:" + protectedFile.path,
                                                    false
                                                )
                                            }
                                        }
                                    } else {
                                        protectedFile.fileSize = 0L
                                        protectedFile.lastModified = handler.getLastModifiedOrZero(
                                            file
                                        )
                                    }
                                }
                            } else if (i == 32 && str != null) {
                                Logger2.debug(
                                    "FileSystemFolderObserver",
                                    "FolderObserver heuristic file opened [$currentPath/$str]",
                                    true
                                )
                                listener.addProtectedFile(currentPath, str, false)
                            }
                        }
                    }
                }
                // Assigned before starting, so stopObserving targets the new instance even if this
                // start fails; a second failure is only logged.
                this.observer = observer
                try {
                    observer.startWatching()
                } catch (e: Exception) {
                    Logger2.debug(
                        "FileSystemFolderObserver",
                        "Failed to start observer: " + path,
                        true
                    )
                }
            }
        }
    }

    /**
     * Errors from stopWatching are logged, not rethrown, so callers carry on with their own
     * cleanup.
     */
    fun stopObserving() {
        try {
            observer.stopWatching()
        } catch (exception: Exception) {
            Logger2.logException("FileSystemFolderObserver", exception)
        }
    }
}
