/*
 * Singleton ErrorReporter that delegates every member to sDataProvider. Code such as AdManager can
 * then reach the context, app id, ad controller, ad specs and reporting without holding a
 * reference, once sDataProvider is set.
 */
package app.news.ad.manager

import android.content.Context

object DataProviderHolder : ErrorReporter {
  lateinit var sDataProvider : ErrorReporter

  override fun sendEvent(eventName: String) {
    sDataProvider.sendEvent(eventName)
  }

  override fun getLayoutId(): Int {
    return sDataProvider.getLayoutId()
  }

  override val context
    get() = sDataProvider.context

  override fun reportError(e: Exception) {
    sDataProvider.reportError(e)
  }

  override val appId
    get() = sDataProvider.appId

  override val adController: AdController
    get() = sDataProvider.adController

  override fun getAdSpec(adMark: String): AdDimensions? {
    return sDataProvider.getAdSpec(adMark)
  }
}
