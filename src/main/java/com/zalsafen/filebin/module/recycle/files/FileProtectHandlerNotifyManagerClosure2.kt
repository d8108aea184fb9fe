package com.zalsafen.filebin.module.recycle.files

import com.zalsafen.filebin.base.ext.appContext

import notification.NotificationHelper

// Supplies the notification helper for FileProtectHandler, bound to the application context.
class FileProtectHandlerNotifyManagerClosure2 : () -> NotificationHelper {
    override fun invoke(): NotificationHelper {

        return NotificationHelper(appContext())
    }

    companion object {
        @JvmField
        val INSTANCE = FileProtectHandlerNotifyManagerClosure2()
    }
}
