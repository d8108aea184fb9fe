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
import kotlinx.coroutines.coroutineScope
import java.util.Locale

object ConfigManager {
    suspend fun waitForLoadConfig() {
        coroutineScope {
            // Runs first so every getString below reads the freshly activated values.
            RemoteConfig.fetchAndActivate()

            //代理开关，配置后台
            AppHolder.sRealInstance.getDialogController().updateProxySwitch(RemoteConfig.getString("proxy_switch", ""), true)
            AppHolder.sRealInstance.getDialogController().updateAndroidConfig(RemoteConfig.getString("ss_android_config", ""))

            //汇率
            ExchangeRateManager.getInstance().updateExchangeRateConfig()

            TopRevenueThresholdManager.getInstance().updateConfig()

            //广告点击配置
            val manager = FullNativeAdClickConfigManager.getInstance()
            // A missing key yields "", which Gson parses to null; the null-safe data access below
            // covers that.
            val config = Gson().fromJson(RemoteConfig.getString("full_native_ad_click_config", ""), FullNativeAdClickConfig::class.java)
            val message = "fullNativeAdClickConfig=$config"
            if (DebugConfig.enabled) {
                Log.d("AdClickManager", message)
            }
            val data = config?.data
            if (!data.isNullOrEmpty()) {
                for (dataConfig in data) {
                    if (dataConfig != null) {
                        // Keys are lowercased, so lookups must lowercase too; entries without a
                        // platform are skipped, and a later entry for the same platform replaces
                        // an earlier one.
                        val platform = dataConfig.adPlatform?.toLowerCase(Locale.getDefault())
                        if (platform != null) {
                            manager.adClickConfigMap.put(platform, dataConfig)
                        }
                    }
                }
            }
        }
    }

    /**
     * No remote fetch here; reads whatever values are already active.
     */
    suspend fun directLoadConfig(context: Context) {
        // 在协程中异步加载配置
        AdDisplayConfigManager.getInstance().updateAdDisplayConfigDirect(context)
        TopRevenueThresholdManager.getInstance().updateConfig()
    }
}
