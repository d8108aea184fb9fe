/*
 * Holds the binding to one worker service, identified by workerIndex, and buffers Messages in
 * pendingMessages until a Messenger exists. The constructor queues the first message;
 * enqueueMessage adds more and flushes them only while connected; onServiceConnected stores the
 * Messenger and flushes. On disconnect it resets the connection state and empties the queue. It
 * then launches an IO coroutine that stops and unbinds the worker, kills its recorded process and
 * clears its connectors slot. Readable files the worker owned are handed back to the syncer, and
 * the rest are removed from their mounts. connectionLock guards the connection fields, while
 * queueLock serializes flushing.
 */
package com.zalsafen.filebin.module.recycle.files.workers

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler

import app.recycle.folder.ProtectedFile
import app.util2.Logger2

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Menyimpan ServiceConnection ke proses worker.
// Ia juga mengantri Message yang tiba selama koneksi ke proses belum tersedia.
class FileProtectWorkerConnector(workerIndex: Int, message: Message, var fileProtectHandler: FileProtectHandler) {

    /**
     * Set under connectionLock on connect and nulled on disconnect; flushPendingMessages reads it
     * under the same lock.
     */
    var messenger: Messenger? = null
    var retryCount = 0
    var connected = false

    /**
     * Read by the disconnect cleanup to kill the worker's process; 0 means no pid was recorded.
     */
    var processId = 0

    /**
     * The -1 is overwritten in init with the constructor argument, which the cleanup uses to index
     * connectors and workerClasses.
     */
    var workerIndex = -1

    /**
     * FIFO of messages waiting for a Messenger; cleared on disconnect, so queued messages are
     * dropped rather than resent.
     */
    var pendingMessages = LinkedBlockingQueue<Message>()

    /**
     * Starts true and is cleared on connect; disconnect leaves it false.
     */
    var unbound = true

    /**
     * -1 until the first disconnect, then the wall-clock millis of the latest one.
     */
    var disconnectTime: Long = -1

    /**
     * queueLock keeps whole flushes from overlapping, so the same head message cannot be sent
     * twice; connectionLock guards connected, unbound, messenger and the disconnect resets.
     */
    val queueLock = Any()
    val connectionLock = Any()

    var serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Logger2.d("FileSystemWorkerConnector", "Files wk c $workerIndex", false)
            synchronized(connectionLock) {
                connected = true
                unbound = false
                this@FileProtectWorkerConnector.messenger = Messenger(iBinder)
            }
            // The flush runs outside connectionLock because flushPendingMessages takes queueLock
            // and then connectionLock; holding connectionLock here would reverse that order.
            flushPendingMessages()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Logger2.d("FileSystemWorkerConnector", "Files wc disconnected $workerIndex", false)
            synchronized(connectionLock) {
                connected = false
                disconnectTime = System.currentTimeMillis()
                this@FileProtectWorkerConnector.messenger = null
                retryCount = 0
                // Messages queued while the worker was lost are discarded, not replayed to a later
                // connection.
                pendingMessages.clear()
            }
            val garbage = ArrayList<WeakReference<*>?>()
            // Tears down the lost worker, then hands its still readable files back for syncing
            // and drops the entries whose files are gone.
            val syncWork: suspend CoroutineScope.() -> Unit = {
                val syncer = fileProtectHandler.mediaSyncer
                val index = workerIndex
                Logger2.d(syncer.TAG, "files wk dest $index", false)
                try {
                    // Stopping can throw if the service is already gone; the failure is only
                    // logged, so cleanup continues.
                    syncer.context.stopService(Intent(syncer.context, syncer.fileWorkerManager.workerClasses[index]))
                } catch (e: Exception) {
                    Logger2.d(syncer.TAG, "Error stopping service $index", false)
                }
                synchronized(syncer.fileWorkerManager.workerLock) {
                    try {
                        val context = syncer.context
                        // The !! throws if the slot is already null; the catch swallows that, and
                        // the slot is still set to null below.
                        val connector = syncer.fileWorkerManager.connectors[index]!!
                        context.unbindService(connector.serviceConnection)
                        val pid = syncer.fileWorkerManager.connectors[index]!!.processId
                        // A processId of 0 means none was recorded, so no kill is attempted.
                        if (pid != 0) {
                            Process.killProcess(pid)
                        }
                    } catch (e: Exception) {
                        // failures while unbinding or killing the process are ignored
                    }
                    // Runs even when unbinding failed, so connectors[index] never keeps the dead
                    // connector.
                    syncer.fileWorkerManager.connectors[index] = null
                }
                val paths = ArrayList<String>()
                val files = ArrayList<ProtectedFile>()
                synchronized(syncer.fileWorkerManager.mountLock) {
                    try {
                        // Snapshots every mount's protected files under mountLock, so the checks
                        // below run without holding it; an exception mid-copy leaves a partial
                        // list.
                        for (mount in syncer.fileWorkerManager.mounts) {
                            files.addAll(mount.protectedFiles.values)
                        }
                    } catch (e: Exception) {
                        Logger2.error(syncer.TAG, e.message, false)
                    }
                }
                for (protectedFile in files) {
                    // Only files owned by the lost worker are touched; files whose mount no longer
                    // resolves are left unchanged.
                    if (protectedFile.workerIndex == index) {
                        val f = File(protectedFile.path)
                        val mount = syncer.fileWorkerManager.findMount(protectedFile.path)
                        if (mount != null) {
                            // Example: an existing, readable regular file is queued for sync and
                            // marked unowned, while a deleted path or a directory is removed from
                            // its mount.
                            if (f.exists()
                                    && f.isFile
                                    && f.canRead()
                            ) {
                                paths.add(protectedFile.path)
                                // workerIndex -1 with active false marks the file as owned by no
                                // worker before it is resynced.
                                protectedFile.workerIndex = -1
                                protectedFile.active = false
                                synchronized(syncer.fileWorkerManager.mountLock) {
                                    mount.protectedFiles[protectedFile.path] = protectedFile
                                }
                            } else {
                                synchronized(syncer.fileWorkerManager.mountLock) { mount.removeFile(protectedFile.path) }
                            }
                        }
                    }
                }
                if (paths.size > 0) {
                    // Called once with the whole batch, and skipped when no file survived.
                    syncer.syncFiles(paths)
                }
            }
            // Launched on the IO dispatcher, which keeps the service stopping, file checks and
            // process kill off the callback's thread.
            val cleanup = GlobalScope.launch(Dispatchers.IO, block = syncWork)
            val weakReference = WeakReference(cleanup)
            garbage.add(weakReference)
        }
    }

    init {
        this.workerIndex = workerIndex
        try {
            // The connector starts with its first message already queued; it is sent when
            // onServiceConnected flushes.
            pendingMessages.put(message)
        } catch (e: InterruptedException) {
            Logger2.e("FileSystemWorkerConnector", e)
        }
    }

    /**
     * Sends queued messages head first while a Messenger exists; peek then remove keeps a message
     * queued until it has been tried. A RemoteException is logged and the message is still
     * removed, so a failed send is not retried.
     */
    fun flushPendingMessages() {
        synchronized(queueLock) {
            var message = pendingMessages.peek()
            while (message != null) {
                // The Messenger is re-read on each pass, so a disconnect mid-flush stops the loop
                // and leaves the rest queued.
                val target = synchronized(connectionLock) { messenger } ?: break
                try {
                    target.send(message)
                } catch (e: RemoteException) {
                    val s = "Files sn d $workerIndex"
                    Logger2.d("FileSystemWorkerConnector", s, false)
                }

                pendingMessages.remove(message)
                message = pendingMessages.peek()
            }
        }
    }

    /**
     * Queues first, then flushes only if connected; while disconnected the message waits for
     * onServiceConnected, and a disconnect that clears the queue drops it.
     */
    fun enqueueMessage(message: Message) {
        try {
            pendingMessages.put(message)
        } catch (e: InterruptedException) {
            Logger2.e("FileSystemWorkerConnector", e)
        }
        var isConnected = false
        synchronized(connectionLock) { isConnected = connected }
        if (isConnected) {
            flushPendingMessages()
        }
    }
}
