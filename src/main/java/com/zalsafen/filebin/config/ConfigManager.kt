/*
 * Loads startup configuration once per process in the background. It first fetches and activates
 * remote config, then pushes its values to the dialog controller, the exchange-rate,
 * revenue-threshold and ad-click managers, and finally loads ad display config.
 * waitForLoadConfig(context) starts one shared Deferred job, and loadConfig starts that job if
 * needed and then suspends until it completes, so every caller waits on the same load.
 */
package com.zalsafen.filebin.config

import android.content.Context
import android.util.Log
import app.settings.DebugConfig
import app.trash.host.AppHolder
import com.google.gson.Gson
import com.zalsafen.ad.bean.FullNativeAdClickConfig
import com.zalsafen.ad.config.FullNativeAdClickConfigManager
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.ad.ExchangeRateManager
import com.zalsafen.filebin.ad.TopRevenueThresholdManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Locale

object ConfigManager {
    /**
     * Null until the first start; after that the same job is kept, so later calls never reload,
     * and awaiting a job that failed rethrows its exception.
     */
    private var loadJob: Deferred<Unit>? = null

    /**
     * 应用启动时开始加载配置（远程配置，然后广告位配置），不阻塞调用方
     */
    @Synchronized
    fun waitForLoadConfig(context: Context) {
        // @Synchronized makes this check and the assignment atomic, so callers on different
        // threads share a single job.
        if (loadJob == null) {
            loadJob = GlobalScope.async(Dispatchers.IO) {
                // Remote config is handled fully first, then ad display config, in sequence within
                // the one job.
                waitForLoadConfig()
                directLoadConfig(context)
            }
        }
    }

    /**
     * 等待配置加载完成，广告逻辑依赖该配置
     */
    suspend fun loadConfig(context: Context) {
        waitForLoadConfig(context)
        loadJob?.await()
    }

    suspend fun waitForLoadConfig() {
        coroutineScope {
            // Every step below reads RemoteConfig values, so fetch-and-activate has to finish
            // first.
            RemoteConfig.fetchAndActivate()

            //代理开关，配置后台
            AppHolder.sRealInstance.getDialogController().updateProxySwitch(RemoteConfig.getString("proxy_switch", ""), true)
            AppHolder.sRealInstance.getDialogController().updateAndroidConfig(RemoteConfig.getString("ss_android_config", ""))

            //汇率
            ExchangeRateManager.instance.updateExchangeRateConfig()

            // This is also called at the end of directLoadConfig, so it runs twice per load.
            TopRevenueThresholdManager.updateConfig()

            //广告点击配置
            val manager = FullNativeAdClickConfigManager.getInstance()
            // Gson returns null for an empty string, and the null-safe config?.data below handles
            // that case.
            val config = Gson().fromJson(RemoteConfig.getString("full_native_ad_click_config", ""), FullNativeAdClickConfig::class.java)
            val message = "fullNativeAdClickConfig=$config"
            if (DebugConfig.enabled) {
                Log.d("AdClickManager", message)
            }
            val data = config?.data
            if (!data.isNullOrEmpty()) {
                for (dataConfig in data) {
                    if (dataConfig != null) {
                        // Map keys are lowercased platform names, e.g. "ABC" is stored as "abc";
                        // entries without a platform are skipped, and a later entry with the same
                        // platform replaces an earlier one.
                        val platform = dataConfig.adPlatform?.lowercase(Locale.getDefault())
                        if (platform != null) {
                            manager.adClickConfigMap.put(platform, dataConfig)
                        }
                    }
                }
            }
        }
    }

    suspend fun directLoadConfig(context: Context) {
        // 在协程中异步加载配置
        AdDisplayConfigManager.getInstance().updateAdDisplayConfigDirect(context)
        TopRevenueThresholdManager.updateConfig()
    }
}
