/*
 * Sets up app-wide state as each process starts: it opens MMKV storage under the files directory,
 * stores the Application in a static field, and finds the current process name by trying three
 * sources in turn. Proxy setup runs in every process, but the proxy switch and its connection
 * notification are configured only in the main process and the ':bg' process. Ktx, the service
 * provider and SPUtils are initialised only in the main process. The process name, or the text
 * 'null' when every lookup failed, is finally recorded as a Crashlytics custom key.
 */
package com.zalsafen.filebin.base.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.news.services.BuiltInServices
import com.news.utils.SPUtils
import com.dornelia.proxy.ProxyInit
import com.tencent.mmkv.MMKV
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.notification.NotificationHelper
import com.zalsafen.filebin.service.init.ProxyCallback
import com.zalsafen.filebin.service.init.ServiceProviderCenter
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 应用的Application，包括MMKV初始化、代理初始化以及主进程与:bg进程的配置
 */
class ApplicationFileBin : Application() {
    override fun onCreate() {
        super.onCreate()

        // MMKV初始化
        MMKV.a(this.filesDir.absolutePath+"/mmkv")

        // 根据进程的不同划分初始化分区
        instance = this
        // First source is ActivityThread.currentProcessName, read by reflection; any failure or a
        // non-String result leaves the name null.
        var processName: String? = try {
            val declaredMethod = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                .getDeclaredMethod("currentProcessName")
            declaredMethod.isAccessible = true
            val currentProcessName = declaredMethod.invoke(null)
            if (currentProcessName is String) currentProcessName else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (processName == null) {
            val selfPid = Process.myPid()
            var reader: BufferedReader? = null
            // Second source is the first line of /proc/<pid>/cmdline, trimmed of spaces and
            // control characters; an empty line gives an empty name, which also skips the third
            // lookup.
            processName = try {
                reader = BufferedReader(FileReader("/proc/$selfPid/cmdline"))
                val line = reader.readLine()
                if (TextUtils.isEmpty(line)) line else line!!.trim { it <= ' ' }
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
        // Last source is the running-process list, matched on this pid.
        if (processName == null) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = activityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (i in runningAppProcesses) {
                    if (i.pid == Process.myPid() && null != i.processName) {
                        processName = i.processName
                        break
                    }
                }
            }
        }
        // Runs before the process-name checks, so every process initialises the proxy.
        ProxyInit.getInstance().init(this, ProxyCallback())

        if (processName == this.packageName || processName == this.packageName + ":bg")
        {
            // The switch value comes from remote config, with an empty string as its default.
            ProxyInit.getInstance().switchProxy(RemoteConfig.getString("proxy_switch", ""))
            val notificationHelper = NotificationHelper(this)
            // R.string.notify_protected_title
            val activityTitle = notificationHelper.context.getString(2131820975)
            val builder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later the channel is created before a channel-bound builder
                    // is made.
                    notificationHelper.createNotificationChannel()
                    notificationHelper.createChannelBuilder(activityTitle, null, 2131623954)
                } else {
                    notificationHelper.createBuilder(activityTitle, null, 2131623954)
                }
            builder.setContentIntent(notificationHelper.getContentIntent())
            ProxyInit.getInstance().updateCustomConnectNotification(builder)
        }
        if (processName == this.packageName)
        {
            Ktx
                .init()
            val provider = ServiceProviderCenter()
            BuiltInServices.currentService = provider
            // The cast throws if the provider's context is not an Application.
            val applicationContext = provider.applicationContext as Application
            SPUtils.init(applicationContext)
        }

        // Crashlytics记录当前进程名
        FirebaseCrashlytics.getInstance().setCustomKey("processName", processName ?: "null")
    }

    /**
     * instance is set early in onCreate; reading it before then throws because it is lateinit.
     */
    companion object {
        /**
         * 全局变量提供 Application 的访问
         */
        @Suppress("StaticFieldLeak")
        lateinit var instance : Application
    }
}
