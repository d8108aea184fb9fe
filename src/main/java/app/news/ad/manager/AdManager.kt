/*
 * Singleton AdController that forwards every call to the controller exposed by
 * DataProviderHolder's sDataProvider.
 */
package app.news.ad.manager

import android.content.Context
import android.view.View

object AdManager : AdController {

  override fun load(onAdLoad: () -> Unit, onAdError: (reason: String) -> Unit) {
    getDataProvider().load(onAdLoad, onAdError)
  }

  override fun createAdView(context: Context): View? {
    return getDataProvider().createAdView(context)
  }

  override fun requestPageFinished(onPageFinished: () -> Unit): Boolean {
    return getDataProvider().requestPageFinished(onPageFinished)
  }

  override fun release() {
    getDataProvider().release()
  }

  /**
   * This is read on each call, so sDataProvider must be assigned first, because reading an unset
   * lateinit throws.
   */
  fun getDataProvider() = DataProviderHolder.sDataProvider.adController
}
