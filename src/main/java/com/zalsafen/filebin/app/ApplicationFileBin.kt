/*
 * Sets up the application process at startup: MMKV, Firebase and the proxy component start in
 * every process, a connection notification is built only in the main process and in the ":bg"
 * process, and the rest of the setup runs only in the main process. That rest covers the install
 * time stamp, Ktx, activity tracking, the ad data provider and the remote config load. The process
 * name decides these branches, so it is resolved first through three fallbacks. The static
 * instance is set early because FileBinGlobalConfig.context returns it.
 */
package com.zalsafen.filebin.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.multidex.MultiDex
import android.text.TextUtils
import com.dornelia.proxy.ProxyInit
import com.news.utils.SPUtils
import com.tencent.mmkv.MMKV
import app.activity.provider.ProviderHolder
import app.common.DimenUtils
import app.ad.provider.AdPlatformAdapter
import app.market.TopActivityProvider
import app.news.ad.manager.DataProviderHolder
import app.prefs.PrefsHolder
import app.trash.host.AppHolder
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalsafen.filebin.app.gloabl.FileBinGlobalConfig
import com.zalsafen.filebin.base.app.ActivityLifecycleImpl
import com.zalsafen.filebin.base.app.ProcessForegroundChangeHelper
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.config.ConfigManager
import com.zalsafen.filebin.service.init.ProxyCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notification.NotificationHelper
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class ApplicationFileBin : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws, because it is lateinit.
         */
        lateinit var instance: Application
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // any class inside them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(filesDir.absolutePath + "/mmkv")
        instance = this
        FirebaseApp.initializeApp(this)
        val application = this
        // May be null when all three lookups fail; then neither process branch runs, and the crash
        // key below records "null".
        val processName = getCurrentProcessName(this)
        // Assigned before later code reads AppHolder.sRealInstance, such as
        // BaseFragment.onCreateView.
        AppHolder.sRealInstance = FileBinGlobalConfig()
        ProxyInit.getInstance().init(this, ProxyCallback())

        // Matches the main process, whose name equals the package, or its ":bg" child, e.g.
        // "com.zalsafen.filebin:bg".
        if (processName == this.packageName || processName == this.packageName + ":bg")
        {
            ProxyInit.getInstance().switchProxy(RemoteConfig.getString("proxy_switch", ""))
            val notificationHelper = NotificationHelper(this)
            // R.string.notify_protected_title
            val activityTitle = notificationHelper.context.getString(2131820975)
            // On API 26 and higher, a channel is created first and the builder is tied to it;
            // older versions build without a channel.
            val builder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationHelper.createNotificationChannel()
                    notificationHelper.createChannelBuilder(activityTitle, null, 2131623954)
                } else {
                    notificationHelper.createBuilder(activityTitle, null, 2131623954)
                }
            builder.setContentIntent(notificationHelper.getContentIntent())
            ProxyInit.getInstance().updateCustomConnectNotification(builder)
        }
        if (processName == application.packageName) {
            // The default of 0 means no time was ever stored, so the first main-process launch
            // writes the current time and later launches keep it.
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
            // Privacy-dependent setup runs only after the user has accepted; otherwise only
            // Ktx.initialize runs here.
            if (DimenUtils.isPrivacyAccepted()) Ktx.onPrivacyAccepted()
            ProviderHolder.dataProvider = TopActivityProvider()
            registerActivityLifecycleCallbacks(ActivityLifecycleImpl.instance)
            ProcessForegroundChangeHelper.registerForegroundChangeListener()
            DataProviderHolder.sDataProvider = AdPlatformAdapter().also {
                // The cast expects the adapter's context to be an Application; any other Context
                // type makes it throw.
                SPUtils.sPrefs = (it.context as Application).getSharedPreferences(
                    "news_sp_config", Context.MODE_PRIVATE
                )

            }
            // The launch does not block, so onCreate returns before the config has finished
            // loading.
            MainScope().launch { ConfigManager.loadConfig(this@ApplicationFileBin) }
        }
        // Attach the process name as a custom key to crash reports
        FirebaseCrashlytics.getInstance().setCustomKey("processName", processName ?: "null")
    }

    // Tries ActivityThread first, then /proc/<pid>/cmdline, then ActivityManager
    private fun getCurrentProcessName(context: Context): String? {
        // Calls a hidden framework method by reflection; any failure, or a result that is not a
        // String (as? gives null), falls through to the next source.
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
            // readLine returns null for an empty file, and that null is returned unchanged.
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline holds the name followed by NUL bytes, and trimming every char up to ' '
                // removes them along with any whitespace.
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
        // runningAppProcesses may be null; then the loop is skipped and null is returned.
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
