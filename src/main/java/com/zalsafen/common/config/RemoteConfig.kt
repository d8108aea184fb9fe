/*
 * Gives lazy access to the Firebase Remote Config singleton, which gets a one-day minimum fetch
 * interval on first use. It also turns fetchAndActivate into a suspending call and reads values
 * with a fallback that the caller supplies.
 */
package com.zalsafen.common.config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object RemoteConfig {

    @get:JvmName("remoteConfigInstance")
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance().apply {
            val settings = FirebaseRemoteConfigSettings.Builder().apply {
                minimumFetchIntervalInSeconds = getCacheExpiration()
            }.build()
            // The settings are applied asynchronously and are not awaited, so a fetch started
            // right away may run before they take effect.
            setConfigSettingsAsync(settings)
        }
    }

    // One day, in seconds
    @JvmStatic
    fun getCacheExpiration(): Long {
        return 86400L
    }


    fun getRemoteConfig(): FirebaseRemoteConfig {
        return remoteConfig
    }

    fun getManager() = getRemoteConfig()

    suspend fun fetchAndActivate(): Boolean {
        // Suspends until the task completes, then resumes with isSuccessful, so a failed fetch
        // yields false and no exception.
        return suspendCoroutine { cont ->
            getRemoteConfig().fetchAndActivate().addOnCompleteListener(CompletionListener(cont))
        }
    }

    class CompletionListener<TResult>(
        private val continuation: Continuation<Boolean>
    ) : OnCompleteListener<TResult> {

        override fun onComplete(it: Task<TResult>) {
            continuation.resume(it.isSuccessful)
        }
    }

    fun getInt(key: String, value: Int): Int {
        // A key not found in all returns the caller's fallback and not Firebase's static default.
        if (!getRemoteConfig().all.keys.contains(key))
            return value
        // toInt keeps only the low 32 bits, so 4294967297 reads as 1.
        return getRemoteConfig().getLong(key).toInt()
    }

    fun getString(key: String, defaultValue: String): String {
        if (!getRemoteConfig().all.keys.contains(key))
            return defaultValue
        return remoteConfig.getString(key)
    }

}
