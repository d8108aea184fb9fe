package com.zalsafen.filebin.module.recycle.observe.backup

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler

/**
 * The MediaStore observers of the file protection: a change to images, audio, video or files makes
 * the protected files that vanished go to their workers for backup.
 */
class MediaObserverSet(handler: FileProtectHandler) {
    val tag: String = "MediaObserverSet"

    class RunnableBackupImage(handler: FileProtectHandler) : RunnableBackupBase(handler) {
        override fun doBackup() = checkNeedBackup()
    }

    class RunnableBackupAudio(handler: FileProtectHandler) : RunnableBackupBase(handler) {
        override fun doBackup() = checkNeedBackup()
    }

    class RunnableBackupVideo(handler: FileProtectHandler) : RunnableBackupBase(handler) {
        override fun doBackup() = checkNeedBackup()
    }

    class RunnableBackupFile(handler: FileProtectHandler) : RunnableBackupBase(handler) {
        override fun doBackup() = checkNeedBackup()
    }

    val imageObserver = RunnableBackupImage(handler).observer
    val audioObserver = RunnableBackupAudio(handler).observer
    val videoObserver = RunnableBackupVideo(handler).observer
    val filesObserver = RunnableBackupFile(handler).observer
}
