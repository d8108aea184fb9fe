/*
 * Provides one shared, lazily created manager and a file filter that drops missing paths and very
 * small files.
 */
package com.zalsafen.filebin.module.scan.hepler

import java.io.File
import java.io.FileFilter
import kotlin.LazyThreadSafetyMode

class ScanAllManager {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanAllManager()
        }
    }

    private val scanPaths = mutableListOf<String>()
    private val messengerPaths = mutableListOf<String>()

    /**
     * 过滤文件，如小于100b的文件过滤掉
     */
    class SmallFileFilter : FileFilter {
        override fun accept(path: File): Boolean {
            // Directories pass at any size; a 100-byte file is rejected and a 101-byte file is
            // kept.
            return path.exists() && !(path.isFile && path.length() <= 100)
        }
    }
}
