/*
 * Singleton ActivityProvider that forwards both properties to dataProvider, which must be assigned
 * before either property is read.
 */
package app.activity.provider

import android.app.Activity

object ProviderHolder : ActivityProvider {
  lateinit var dataProvider : ActivityProvider

  override val activityClass
    get() = dataProvider.activityClass

  override val currentActivity
    get() = dataProvider.currentActivity
}
