package com.zalsafen.filebin.module.recycle.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Environment
import app.cache.LiveDataCache
import app.common.DimenUtils
import app.prefs.PrefsHolder
import app.trash.store.TrashRecordDao
import app.util2.Logger2
import com.zalsafen.filebin.io.SystemFileIO
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Protection of installed apps (setting "protect_app"): the package file of each user app is held
 * open, so when the app is uninstalled its package can still be copied into the bin.
 */
class AppProtectHandler(val context: Context) {
    private val tag = "AppProtectHandler"
    private val fileIO = SystemFileIO()
    private val heldApks = ConcurrentHashMap<String, Int>()
    private var registered = false

    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageName = intent.data?.schemeSpecificPart ?: return
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
            when (intent.action) {
                Intent.ACTION_PACKAGE_ADDED -> hold(packageName)
                Intent.ACTION_PACKAGE_REMOVED -> Thread { backup(packageName) }.start()
            }
        }
    }

    fun start() {
        if (!PrefsHolder.prefs.isEnabled("protect_app")) return
        Logger2.debug(tag, "start", false)
        if (!registered) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            filter.addDataScheme("package")
            context.registerReceiver(packageReceiver, filter)
            registered = true
        }
        for (info in context.packageManager.getInstalledApplications(0)) {
            if (info.flags and ApplicationInfo.FLAG_SYSTEM == 0 && info.packageName != context.packageName) {
                hold(info.packageName)
            }
        }
    }

    fun stop() {
        if (registered) {
            try {
                context.unregisterReceiver(packageReceiver)
            } catch (e: Exception) {
                Logger2.error(tag, e.message, false)
            }
            registered = false
        }
        for (fd in heldApks.values) fileIO.close(fd)
        heldApks.clear()
    }

    fun doOnDestroy() = stop()

    private fun hold(packageName: String) {
        if (heldApks.containsKey(packageName)) return
        try {
            val apk = context.packageManager.getApplicationInfo(packageName, 0).sourceDir ?: return
            heldApks[packageName] = fileIO.open(apk)
        } catch (e: Exception) {
            Logger2.debug(tag, "hold $packageName: " + e.message, false)
        }
    }

    /** Copies the held package of an uninstalled app into the bin as "<package name>.apk". */
    private fun backup(packageName: String) {
        val fd = heldApks.remove(packageName) ?: return
        val original = File(Environment.getExternalStorageDirectory(), "$packageName.apk").absolutePath
        val mime = "application/vnd.android.package-archive"
        val now = System.currentTimeMillis()
        try {
            val trashDir = TrashRecordDao.findTrashDir(context, File(original)) ?: return
            val uri = TrashRecordDao.insertFolderRecord(context, original, mime, now) ?: return
            val fileName = DimenUtils.tempName() + ".apk"
            fileIO.copy(fd, File(trashDir, fileName).absolutePath)
            val length = File(trashDir, fileName).length()
            if (TrashRecordDao.saveTrashedFile(context, uri, "apk", trashDir, fileName, original, length, true, false, now)) {
                TrashRecordDao.updateFolderForNewFile(context, uri, original, now, length, mime)
                LiveDataCache.liveDataMap["main:live_file_restore"]?.postValue(1001)
            }
        } catch (e: Exception) {
            Logger2.error(tag, "backup $packageName: " + e.message, false)
        } finally {
            fileIO.close(fd)
        }
    }
}
