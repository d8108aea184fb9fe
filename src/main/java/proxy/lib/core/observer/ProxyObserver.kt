package proxy.lib.core.observer

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dornelia.proxy.R
import com.dornelia.proxy.activity.ProxyMainActivity
import com.github.shadowsocks.bg.BaseService

/**
 * Shows the tunnel's state on the proxy screen: connected with its server's country, else the prompt to connect.
 */
class ProxyObserver(private val activity: ProxyMainActivity) : Observer<BaseService.State> {
    override fun onChanged(value: BaseService.State) {
        val stateView = ProxyMainActivity.getProxyStateView(activity)
        if (value == BaseService.State.Connected) {
            stateView.setConnected()
            ProxyMainActivity.updateCountry(activity)
        } else {
            stateView.findViewById<TextView>(R.id.tv_connect_state).setText(R.string.proxy_tap_to_connect)
        }
    }
}
