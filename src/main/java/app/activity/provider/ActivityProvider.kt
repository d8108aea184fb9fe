/*
 * Interface exposing an activity class and the possibly absent current activity.
 */
package app.activity.provider

import android.app.Activity

interface ActivityProvider {

  val activityClass: Class<out Activity>

  val currentActivity: Activity?
}
