package app.news.ad.manager

import android.content.Context
import android.view.View

/**
 * Reached through AdManager, which forwards every call to the provider's controller.
 */
interface AdController {

  fun load(onAdLoad: () -> Unit, onAdError: (reason: String) -> Unit)

  /**
   * 释放广告资源
   */
  fun release()

  /**
   * Returns the root View of the advertisement, or null when no ad is cached
   */
  fun createAdView(context: Context): View?

  fun requestPageFinished(onPageFinished: () -> Unit): Boolean
}
