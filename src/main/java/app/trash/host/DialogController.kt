/*
 * Shows a fragment or dialog for an activity and controls its title, message, visibility,
 * cancelability and dismissal; it also accepts proxy switch and Android config strings.
 */
package app.trash.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface DialogController {
    fun showDialog(activity: FragmentActivity, fragment: Fragment, tag: String, cancelable: Boolean)

    fun showMessage(message: String, cancelable: Boolean)
    fun setCancelable(cancelable: Boolean)
    fun setTitle(title: String)
    fun setMessage(message: String)
    fun showFragment(activity: FragmentActivity, fragment: Fragment, tag: String)
    fun getTag(): String?
    fun dismiss()
    fun setVisible(visible: Boolean)

    /** The remote proxy switch and the proxy's server config, handed on to the proxy. */
    fun updateProxySwitch(switchConfig: String, fromRemote: Boolean)
    fun updateAndroidConfig(config: String)
}
