/*
 * Interface supplying a context, app id, ad controller, ad specs, a layout id, and error and event
 * reporting.
 */
package app.news.ad.manager

import android.content.Context

interface ErrorReporter {

  val context: Context?

  fun reportError(e: Exception)
  val appId: String

  val adController: AdController

  fun sendEvent(eventName: String)

  fun getAdSpec(adMark: String): AdDimensions?

  fun getLayoutId(): Int
}
