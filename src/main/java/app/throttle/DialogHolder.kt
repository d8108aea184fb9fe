/*
 * Holds one shared MaterialDialog reference, null until assigned.
 */
package app.throttle

import com.afollestad.materialdialogs.MaterialDialog

object DialogHolder {
    var dialog: MaterialDialog? = null
}
