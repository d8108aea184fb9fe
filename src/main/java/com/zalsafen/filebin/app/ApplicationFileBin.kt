package com.zalsafen.filebin.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import android.support.multidex.MultiDex
import android.text.TextUtils
import com.news.utils.SPUtils
import com.tencent.mmkv.MMKV
import com.zalsafen.filebin.app.gloabl.FileBinGlobalConfig
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.config.ConfigManager
import d.k.d.l.i_2
import d.k.d.l.j.f
import d.k.d.l.j.j.z
import d.p.m.DataProviderHolder
import d.s.c.f.b.c.ApplicationProvider
import d.s.c.f.i.PrefsHolder
import d.s.c.n.AppHolder
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class ApplicationFileBin : Application() {

    companion object {
        lateinit var instance: Application
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.a(filesDir.absolutePath + "/mmkv")
        instance = this
        d.k.d.g.e(this)
        val application = this
        val processName = getCurrentProcessName(this)
        AppHolder.sRealInstance = FileBinGlobalConfig()
        if (processName == application.packageName) {
            if (PrefsHolder.Preferences.getLong(
                    "sp_app_installed_timestamp",
                    0
                ) == 0L
            ) {
                // 检测安装时间
                PrefsHolder.Preferences.putLong(
                    "sp_app_installed_timestamp",
                    System.currentTimeMillis()
                )
            }
            Ktx.initialize()
            DataProviderHolder.provider = ApplicationProvider().also {
                SPUtils.sPrefs = (it.getApplication() as Application).getSharedPreferences(
                    "news_sp_config", Context.MODE_PRIVATE
                )

            }
            ConfigManager.waitForLoadConfig(this)
        }
        // Attach the process name as a custom key to crash reports
        val controller = i_2.a().a.f_3
        try {
            controller.d_4.a("processName", processName ?: "null")
        } catch (e: IllegalArgumentException) {
            val context = controller.a_5
            if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                throw e
            }
            f.c.c("Attempting to set custom attribute with null key, ignoring.")
            return
        }
        val keys = controller.d_4.a.a()
        controller.e_3.b(z(controller, keys, false))
    }

    // Tries ActivityThread first, then /proc/<pid>/cmdline, then ActivityManager
    private fun getCurrentProcessName(context: Context): String? {
        var processName: String? = try {
            val method = Class.forName(
                "android.app.ActivityThread", false,
                Application::class.java.classLoader
            ).getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            method.invoke(null) as? String
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (processName == null) {
            processName = readProcessNameFromCmdline()
        }
        if (processName == null) {
            processName = getProcessNameByActivityManager(context)
        }
        return processName
    }

    private fun readProcessNameFromCmdline(): String? {
        val pid = Process.myPid()
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            processName
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun getProcessNameByActivityManager(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.runningAppProcesses?.forEach { info ->
            if (info.pid == Process.myPid()) {
                val name = info.processName
                if (name != null) {
                    return name
                }
            }
        }
        return null
    }

}
