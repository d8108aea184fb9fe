/*
 * Fetches Firebase Remote Config values on demand, getting the shared instance once and returning
 * it together with a flag that tells whether the fetch succeeded.
 */
package com.github.shadowsocks.bg

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.tasks.await

object RemoteConfig {
    /**
     * Starts when the object is first accessed; Main.immediate runs getInstance on the main
     * thread, without re-dispatching if the caller is already there.
     */
    private val configDeferred = GlobalScope.async(Dispatchers.Main.immediate) {
        FirebaseRemoteConfig.getInstance()
    }

    fun fetchAsync() = GlobalScope.async { fetch() }

    /**
     * On any Exception the error is reported and logged as an analytics event, and the config is
     * returned with false instead of the exception being rethrown.
     */
    suspend fun fetch() = configDeferred.await().let { config ->
        try {
            config.fetch().await()
            config to true
        } catch (e: Exception) {
            e.report()
            Firebase.analytics.logEvent("femote_config_failure") { param("message", "$e") }
            config to false
        }
    }
}
