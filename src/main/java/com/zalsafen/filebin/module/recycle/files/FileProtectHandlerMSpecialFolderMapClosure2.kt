package com.zalsafen.filebin.module.recycle.files

import java.util.concurrent.ConcurrentHashMap

// Supplies a new, empty special folder map for FileProtectHandler.
class FileProtectHandlerMSpecialFolderMapClosure2 : () -> ConcurrentHashMap<String, Any> {
    override fun invoke(): ConcurrentHashMap<String, Any> {
        return ConcurrentHashMap()
    }

    companion object {
        @JvmField
        val INSTANCE = FileProtectHandlerMSpecialFolderMapClosure2()
    }
}
