/*
 * Adapts the host app to the news ad module's ErrorReporter. Context and app id come from
 * AppHolder, events go to AnalyticsManager and exceptions go to Crashlytics. getAdSpec builds one
 * ListAdConfig from the news_list_banner position on its first call and returns that same object
 * afterwards.
 */
package app.ad.provider

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.base.app.news.MyAdvertProvider
import app.news.ad.manager.AdController
import app.news.ad.manager.AdDimensions
import app.news.ad.manager.ErrorReporter
import app.trash.host.AppHolder

class AdPlatformAdapter : ErrorReporter {
    override val context: Context
        get() = AppHolder.sRealInstance.context.applicationContext

    /**
     * The app version string serves as the id.
     */
    override val appId: String
        get() = AppHolder.sRealInstance.getAppVersion()

    override val adController: AdController
        get() = MyAdvertProvider

    override fun getLayoutId(): Int = R.mipmap.ic_launcher

    override fun sendEvent(eventName: String) {
        AnalyticsManager.instance().recordEvent(eventName, null)
    }

    override fun reportError(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    var bannerAdCache: ListAdConfig? = null

    /**
     * adMark is ignored, so every mark gets the same cached spec. Config changes after the first
     * call are not seen while bannerAdCache stays set.
     */
    override fun getAdSpec(adMark: String): AdDimensions {
        if (bannerAdCache == null) {
            val bean = AdDisplayConfigManager.getInstance().getPosition("news_list_banner")
            bannerAdCache = ListAdConfig(bean)
        }
        return bannerAdCache!!
    }
}
