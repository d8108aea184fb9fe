package com.zalsafen.filebin.analytics

import android.os.Bundle
import app.util2.Logger2
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.LazyThreadSafetyMode

class AnalyticsManager {
    /**
     * Both loggers must be assigned before any record call. Otherwise accessing them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var mAppEventsLogger: AppEventsLogger

    var marketEnabled = false

    fun recordEvent(eventName: String, actionValue: String?) {
        Logger2.error(
            "AnalyticsManager", "recordEvent eventName=$eventName actionValue=$actionValue"
        )
        // An empty name is dropped before any SDK is called.
        if (eventName.isEmpty()) return

        // firebase
        val bundle = Bundle()
        // A null actionValue is still sent under "action", to both Firebase and Flurry.
        bundle.putString("action", actionValue)
        mFirebaseAnalytics.logEvent(eventName, bundle)
        // flurry
        val flyParams: MutableMap<String, String?> = HashMap()
        flyParams["action"] = actionValue
        FlurryAgent.logEvent(eventName, flyParams)
    }

    fun recordMarketEvent(eventName: String, fbEventName: String) {
        Logger2.debug(
            "AnalyticsManager",
            "recordMarketEvent eventName=$eventName fbEventName=$fbEventName"
        )
        // Market events, including the Facebook one, are dropped entirely while disabled.
        // recordEvent has no such gate.
        if (!marketEnabled) return
        // firebase
        mFirebaseAnalytics.logEvent(eventName, null)
        // flurry
        FlurryAgent.logEvent(eventName)
        //facebook
        mAppEventsLogger.logEvent(fbEventName)
    }


    companion object {
        /**
         * SYNCHRONIZED makes racing first callers share one instance.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalyticsManager()
        }

        fun getInstance(): AnalyticsManager {
            return instance.value
        }

    }
}
