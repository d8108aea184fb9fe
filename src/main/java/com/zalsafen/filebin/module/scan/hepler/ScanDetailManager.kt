/*
 * Collects existing media and messenger folders under the given roots into two lists on one
 * shared, lazily created instance, and fills each list only while it is still empty.
 */
package com.zalsafen.filebin.module.scan.hepler

import java.io.File
import kotlin.LazyThreadSafetyMode

class ScanDetailManager {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanDetailManager()
        }
    }

    private val scanPaths = mutableListOf<String>()
    private val messengerPaths = mutableListOf<String>()


    fun collectMediaPaths(fileArr: Array<out File>) {
        if (scanPaths.isEmpty()) {
            for (file in fileArr) {
                val dcimDir = File(file, "DCIM")
                if (dcimDir.exists()) scanPaths.add(dcimDir.absolutePath)

                val picturesDir = File(file, "Pictures")
                if (picturesDir.exists()) scanPaths.add(picturesDir.absolutePath)
            }
            // This literal entry is appended even when no folder was found, so the list is never
            // empty after the first call and later calls add nothing.
            scanPaths.add("com.zalsafen.filebin")
        }
    }

    fun collectMessengerPaths(fileArr: Array<out File>) {
        // When no matching folder exists, this list stays empty, so the next call scans again.
        if (messengerPaths.isEmpty()) {
            for (file in fileArr) {
                val telegramDir = File(file, "Telegram")
                if (telegramDir.exists()) messengerPaths.add(telegramDir.absolutePath)

                val whatsAppDir = File(file, "WhatsApp")
                if (whatsAppDir.exists()) messengerPaths.add(whatsAppDir.absolutePath)

                val viberDir = File(file, "viber")
                if (viberDir.exists()) messengerPaths.add(viberDir.absolutePath)
            }
        }
    }

    /**
     * 父路径中任一目录名以 . 开头即视为隐藏目录
     */
    private fun isInHiddenDirectory(file: File): Boolean {
        file.parent?.let {
            // For example, splitting "/a/.cache/b" gives "", "a", ".cache" and "b", and ".cache"
            // makes the result true.
            for (parent in it.split(Regex("/"))) {
                if (parent.startsWith(".")) return true
            }
        }
        return false
    }
}
