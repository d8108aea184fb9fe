/*
 * Forwards ad SDK callbacks to analytics backends. Exceptions go to Crashlytics. A failure report
 * is first logged locally, then sent as one event to Firebase Analytics and again to Flurry, with
 * the action as the event name.
 */
package app.market.event

import android.os.Bundle
import com.flurry.android.FlurryAgent
import com.zalsafen.filebin.analytics.AnalyticsManager
import ads.host.AdEventTracker
import app.util2.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 将广告事件上报到 Firebase 和 Flurry
 */
class AnalyticsLogger : AdEventTracker {
    override fun onError(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun reportFailure(action: String, type: String?, page: String?, extra: String?) {
        val analytics = AnalyticsManager.getInstance()
        Logger2.error(
            "AnalyticsManager",
            "sendAdEvent action=$action,type=$type, page=$page,extra=$extra",
            false
        )
        val bundle = Bundle().apply {
            // Null type, page or extra become empty strings. A call with all three null still
            // sends three keys, each with an empty value.
            putString("type", type ?: "")
            putString("page", page ?: "")
            putString("extra", extra ?: "")
        }
        analytics.mFirebaseAnalytics.logEvent(action, bundle)

        //上传服务端
        val map = HashMap<String, String>().apply {
            put("type", type ?: "")
            put("page", page ?: "")
            put("extra", extra ?: "")
        }
        FlurryAgent.logEvent(action, map)
    }


}
