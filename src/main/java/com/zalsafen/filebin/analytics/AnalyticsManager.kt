/*
 * Sends analytics events to Firebase and Flurry, and marketing events also to Facebook, through
 * one shared instance. init must run first to create the Firebase and Facebook loggers and enable
 * marketing events. Plain events carry an optional action value, and marketing events are dropped
 * until init has run. Ad revenue events send the amount and ad-unit details. The alias methods
 * only forward to the same implementations.
 */
package com.zalsafen.filebin.analytics

import android.content.Context
import android.os.Bundle
import app.util2.Logger2
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.LazyThreadSafetyMode

class AnalyticsManager {
    /**
     * Both loggers must be assigned (init) before any record call. Otherwise accessing them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var mAppEventsLogger: AppEventsLogger

    /**
     * Stays false until init, so recordMarketEvent drops events sent before the loggers exist
     * instead of throwing.
     */
    var marketEnabled = false

    fun init(context: Context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mAppEventsLogger = AppEventsLogger.newLogger(context)
        marketEnabled = true
    }

    fun recordEvent(eventName: String, actionValue: String?) {
        Logger2.error(
            "AnalyticsManager", "recordEvent eventName=$eventName actionValue=$actionValue"
        )
        // An empty name is dropped before any SDK is called.
        if (eventName.isEmpty()) return

        // firebase
        val bundle = Bundle()
        // A null actionValue is still stored under the action key.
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
        if (!marketEnabled) return
        // firebase
        mFirebaseAnalytics.logEvent(eventName, null)
        // flurry
        FlurryAgent.logEvent(eventName)
        //facebook
        mAppEventsLogger.logEvent(fbEventName)
    }

    // The names the callers record under.
    fun logEvent(eventName: String, actionValue: String?) = recordEvent(eventName, actionValue)
    fun track(eventName: String, actionValue: String?) = recordEvent(eventName, actionValue)
    fun logMarketEvent(eventName: String, fbEventName: String) = recordMarketEvent(eventName, fbEventName)

    /**
     * 广告收入事件（金额以USD为单位）
     */
    fun sendAdPayEvent(moneyInUSD: Double, precisionType: String, currencyCode: String, unitId: String, mediationClassName: String) {
        recordRevenueEvent("ad_pay", moneyInUSD, precisionType, currencyCode, unitId, mediationClassName)
    }

    /**
     * 安装24小时内用户的广告收入事件
     */
    fun sendNewUserAdPayEvent(moneyInUSD: Double, precisionType: String, currencyCode: String, unitId: String, mediationClassName: String) {
        recordRevenueEvent("new_user_ad_pay", moneyInUSD, precisionType, currencyCode, unitId, mediationClassName)
    }

    private fun recordRevenueEvent(eventName: String, moneyInUSD: Double, precisionType: String, currencyCode: String, unitId: String, mediationClassName: String) {
        Logger2.debug("AnalyticsManager", "$eventName value=$moneyInUSD currency=$currencyCode unitId=$unitId", false)
        // Flurry receives the amount as text in this map. The currency is fixed to USD, while the
        // ad network's own code goes under ad_currency.
        val params = mapOf(
            "value" to moneyInUSD.toString(),
            "currency" to "USD",
            "precision" to precisionType,
            "ad_currency" to currencyCode,
            "ad_unit_id" to unitId,
            "ad_source" to mediationClassName
        )
        val bundle = Bundle()
        params.forEach { (k, v) -> bundle.putString(k, v) }
        // Overwrites the string copied from params with a double, so Firebase gets the number
        // 0.0012 rather than the text "0.0012", while Flurry keeps the string.
        bundle.putDouble("value", moneyInUSD)
        mFirebaseAnalytics.logEvent(eventName, bundle)
        FlurryAgent.logEvent(eventName, params)
    }


    companion object {
        /**
         * Renames the property's JVM getter so it does not clash with the getInstance() function
         * below, which would otherwise have the same signature.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalyticsManager()
        }

        fun getInstance(): AnalyticsManager {
            return instance
        }

        // The names the callers reach the instance under.
        fun get() = instance
        fun instance() = instance
        fun getTracker() = instance

    }
}
