package app.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.trash.host.DialogController
import com.dornelia.proxy.ProxyInit

/**
 * The host's controller: hands the proxy switch and server config on to the proxy; its dialog
 * members do nothing.
 */
class DefaultAdListener : DialogController {

    /**
     * The tag is empty and the dialog members ignore their arguments, so calls through this
     * controller never display anything.
     */
    override fun getTag(): String = ""

    override fun setCancelable(cancelable: Boolean) {}

    override fun dismiss() {}

    override fun setVisible(visible: Boolean) {}

    override fun setTitle(title: String) {}

    override fun setMessage(simCode: String) {}

    override fun showFragment(activity: FragmentActivity, fragment: Fragment, page: String) {}

    override fun showDialog(activity: FragmentActivity, fragment: Fragment, page: String, cancelable: Boolean) {}

    override fun showMessage(message: String, cancelable: Boolean) {}

    override fun updateProxySwitch(switchConfig: String, fromRemote: Boolean) {
        ProxyInit.getInstance().updateSwitchConfig(switchConfig, fromRemote)
    }

    override fun updateAndroidConfig(config: String) {
        ProxyInit.getInstance().updateNodeConfig(config)
    }
}
