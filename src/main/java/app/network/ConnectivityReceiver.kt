/*
 * Reads the active network's availability on each connectivity broadcast. It writes a new
 * ConnectionState to NetworkStateManager only when the stored state differs or is absent, so
 * repeated broadcasts with the same status write nothing.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.zalsafen.filebin.base.network.manager.NetworkStateManager

/*
*  Publishes connectivity changes to NetworkStateManager; the first broadcast is skipped.
* */

class ConnectivityReceiver : BroadcastReceiver() {

    private var firstEvent = true

    override fun onReceive(ctx: Context, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            if (!firstEvent) {
                val manager = ctx.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val isOnline = manager?.activeNetworkInfo?.isAvailable == true

                if (!isOnline) {
                    NetworkStateManager.instance.events.value?.apply {
                        // For example, if the stored state is connected=true and the device is now
                        // offline, ConnectionState(false) is written; a stored false is left as it
                        // is.
                        if (connected) NetworkStateManager.instance.events.value = ConnectionState(false)
                    } ?: run {
                        NetworkStateManager.instance.events.value = ConnectionState(false)
                    }
                } else {
                    NetworkStateManager.instance.events.value?.apply {
                        if (!connected) NetworkStateManager.instance.events.value = ConnectionState(true)
                    } ?: run {
                        NetworkStateManager.instance.events.value = ConnectionState(true)
                    }
                }
            }
            // The flag is cleared after the check above, so only the first matching broadcast is
            // skipped.
            if (firstEvent) {
                firstEvent = false
            }
        }
    }
}
