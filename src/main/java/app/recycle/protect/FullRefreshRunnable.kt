/*
 * Rebuilds the file protection state in one pass. It re-reads the handler's preferences and
 * snapshots every mount's protected files under the mount lock. It then passes each scanned file
 * through startWatchingFile, together with that snapshot, a copy of the observer map and a list
 * that collects valid files, and stops any watchers left in the copy. Each snapshot entry is then
 * removed from its mount, and connectors are asked to release their paths. Finally it calls
 * reOpenFiles and opens the collected valid files through the media syncer.
 */
package app.recycle.protect

import android.os.Bundle
import android.os.Message
import app.recycle.folder.ProtectedFile
import app.recycle.observer.FileWatcher
import app.util2.Logger2
import com.zalsafen.filebin.ext.getScanFiles
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import java.io.File

class FullRefreshRunnable(val handler: FileProtectHandler) : Runnable {
    val tag: String = FullRefreshRunnable::class.java.simpleName


    override fun run() {
        // The scan is lazy, so it runs only when the loop below first reads it, which is after the
        // preferences are read and the mounts are snapshotted.
        val externalFiles by lazy { getScanFiles(handler.context, true) }

        Logger2.debug(tag, "files f ref", false)

        handler.readPreferences()

        // Collect the protected files of all mounts
        val allProtectedFiles = HashMap<String, ProtectedFile>()
        synchronized(handler.mountLock) {
            for (mount in handler.mounts) {
                allProtectedFiles.putAll(mount.protectedFiles)
            }
        }

        // The map is copied so that entries can be removed below without changing the handler's
        // own observer map.
        val oldWatchers = HashMap<String, FileWatcher>(handler.observers)
        val validProtectedFiles = ArrayList<ProtectedFile>()
        for(file in externalFiles) {
            handler.startWatchingFile(
                file,
                allProtectedFiles,
                oldWatchers,
                validProtectedFiles)
        }

        // Stop and remove the watchers that are left over
        Logger2.debug(tag, "Full refresh: Restarting observers1:${oldWatchers.size}",false)
        // Stopping and removing each leftover entry leaves the copy empty once the loop ends.
        val oldWatcherIterator = oldWatchers.entries.iterator()
        while (oldWatcherIterator.hasNext()) {
            val oldWatcher = oldWatcherIterator.next().value
            oldWatcher.stopObserving()
            oldWatcherIterator.remove()
        }

        // Restart the remaining watchers
        Logger2.debug(tag, "Full refresh: Restarting observers2:${oldWatchers.values.size}",false)
        for(watcher in oldWatchers.values) {
            watcher.stopObserving()
            watcher.startObserving()
        }
        oldWatchers.clear()

        val connectorRequestFileMap = HashMap<Int, ArrayList<String>>()
        for((filepath, protectedFile) in allProtectedFiles) {
            // Drop the file from its mount and group it by connector index
            synchronized(handler.mountLock) {
                handler.findMount(filepath)?.protectedFiles?.remove(filepath)
            }

            // Paths are grouped by connector: two paths with connectorIndex 2 and one with -1 give
            // {2: [a, b], -1: [c]}.
            var requestFileList = connectorRequestFileMap.get(protectedFile.connectorIndex)
            if (requestFileList == null) {
                requestFileList = ArrayList()
            }
            requestFileList.add(filepath)
            connectorRequestFileMap[protectedFile.connectorIndex] = requestFileList
        }

        // Ask each connector to release its files
        for(connectorIndex in connectorRequestFileMap.keys) {
            // Paths with index -1 have already been dropped from their mounts but get no release
            // message.
            if(connectorIndex != -1) {
                val releaseFileMsg =
                    Message.obtain(
                        null,
                        13,
                        199,
                        connectorIndex
                    )
                releaseFileMsg.replyTo = handler.messenger
                val bundle = Bundle()
                bundle.putStringArrayList(
                    "BUNDLE_RELEASE_REQUEST_FILE_LIST",
                    connectorRequestFileMap[connectorIndex]
                )
                releaseFileMsg.data = bundle

                // Send the release message to the connector and lower its retry count
                synchronized(handler.workerLock) {
                    val remoteTaskWorker = handler.connectors[connectorIndex]
                    // If the connector slot is null, no message is sent, although the paths were
                    // already removed from their mounts.
                    if(remoteTaskWorker != null) {
                        remoteTaskWorker.enqueueMessage(releaseFileMsg)
                        // Lowering the count by the number of released paths, for example 5 minus
                        // 3 giving 2, can bring the connector back below fileLimitThreshold, which
                        // IdleConnectorPredicate checks.
                        remoteTaskWorker.retryCount -= connectorRequestFileMap[connectorIndex]!!.size
                    }
                }
            }
        }

        handler.reOpenFiles()

        connectorRequestFileMap.clear()
        allProtectedFiles.clear()

        // The media syncer is called only when startWatchingFile added at least one file.
        if(validProtectedFiles.size > 0) {
            handler.mediaSyncer.openProtectedFiles(validProtectedFiles)
            validProtectedFiles.clear()
        }
    } // full refresh

}
