package com.zalsafen.filebin.io

import android.content.Context
import app.util2.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * File access of the protection workers: a file is held open by number, so its data can still be
 * copied after the file was deleted (the open stream keeps the data on Linux). Failures throw with
 * the "... failed [Errno N]" messages the workers sort them by.
 */
class SystemFileIO {

    companion object {
        private val openFiles = ConcurrentHashMap<Int, FileInputStream>()
        private val nextFd = AtomicInteger(3)

        /** The errno a failed open or write most likely had, read from the message Java gives. */
        private fun errno(e: IOException): Int {
            val m = e.message ?: ""
            return when {
                m.contains("No such file") -> 2
                m.contains("Permission denied") -> 13
                m.contains("Too many open files") -> 24
                m.contains("No space left") -> 28
                m.contains("Disk quota") -> 122
                m.contains("Read-only file system") -> 30
                m.contains("Is a directory") -> 21
                else -> 5
            }
        }
    }

    fun open(path: String): Int {
        val stream = try {
            FileInputStream(path)
        } catch (e: FileNotFoundException) {
            throw IOException("Open failed [Errno ${errno(e)}] $path", e)
        }
        val fd = nextFd.getAndIncrement()
        openFiles[fd] = stream
        return fd
    }

    fun close(fd: Int): Int {
        val stream = openFiles.remove(fd) ?: return -1
        return try {
            stream.close()
            0
        } catch (e: IOException) {
            -1
        }
    }

    /** Copies the whole content behind fd, from its start, into a new file at targetPath. */
    fun copy(fd: Int, targetPath: String) {
        val stream = openFiles[fd] ?: throw IOException("Read chunks failed [Errno 9] $fd")
        val out = try {
            FileOutputStream(targetPath)
        } catch (e: FileNotFoundException) {
            throw IOException("Open target failed [Errno ${errno(e)}] $targetPath", e)
        }
        out.use {
            val channel = stream.channel
            val size = channel.size()
            var position = 0L
            while (position < size) {
                val done = try {
                    channel.transferTo(position, size - position, out.channel)
                } catch (e: IOException) {
                    val errno = errno(e)
                    if (errno == 28 || errno == 122) throw IOException("Write chunks failed [Errno $errno]", e)
                    throw IOException("Read chunks failed [Errno $errno]", e)
                }
                if (done <= 0) throw IOException("Read chunks failed [size $position/$size]")
                position += done
            }
        }
    }

    fun verify(path: String): Boolean = File(path).exists()

    fun size(path: String): Long = File(path).length()

    /** The soft limit of open files of this process (RLIMIT_NOFILE), 1024 when it can't be read. */
    fun rLimit(): Long {
        try {
            val line = File("/proc/self/limits").readLines().firstOrNull { it.startsWith("Max open files") }
            if (line != null) return line.substring("Max open files".length).trim().split(Regex("\\s+"))[0].toLong()
        } catch (e: Exception) {
            Logger2.debug("SystemFileIO", "rLimit: " + e.message, false)
        }
        return 1024L
    }
}

/** SystemFileIO runs on the JVM's own file access, so there is no native library to load. */
fun loadFBLibrary(context: Context) {
    Logger2.debug("SystemFileIO", "file access ready in " + context.packageName, false)
}
