/*
 * Ad state that carries an already built native ad view.
 */
package app.news.ad.state

import android.view.View

class NativeAdState(val nativeAdView: View) : AdState() {

}
