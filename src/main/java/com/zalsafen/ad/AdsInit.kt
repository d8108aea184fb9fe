/*
 * Keeps ad state in one shared AdsInit whose fields are all assigned by outside callers, and
 * handles the AppLovin MAX init-complete signal.
 */
package com.zalsafen.ad

import android.content.Context
import android.util.Log
import com.applovin.sdk.AppLovinSdkConfiguration
import com.zalsafen.ad.bean.AdCacheSizeConfig
import ads.host.AdEventListener
import ads.host.AdEventTracker
import ads.host.AdHost
import app.settings.DebugConfig

class AdsInit {
    var context: Context? = null
    var adCallback: AdEventTracker? = null
    var adLoader: AdEventListener? = null

    /**
     * These two lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var adCacheSizeConfig: AdCacheSizeConfig
    lateinit var appDataProvider: AdHost

    companion object {
        /**
         * The synchronized lazy makes concurrent first calls share one instance; Java sees this
         * getter as instance(), beside getInstance().
         */
        @get:JvmName("instance")
        val instance: AdsInit by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AdsInit() }

        @JvmStatic
        fun getInstance() = instance

        // Called once the AppLovin MAX SDK has finished initializing.
        @JvmStatic
        fun onMaxInitialized(
            callback: (() -> Unit)?,
            configuration: AppLovinSdkConfiguration
        ) {
            if (DebugConfig.enabled) {
                Log.d("AdManager", "initMax complete")
            }
            // The callback may be null, and the configuration is not read here.
            callback?.invoke()
        }

    }
}
