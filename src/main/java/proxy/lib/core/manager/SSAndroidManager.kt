package proxy.lib.core.manager

import android.content.Intent
import androidx.core.content.ContextCompat
import com.dornelia.proxy.ProxyInit
import com.dornelia.proxy.model.AdvancedNode
import com.dornelia.proxy.service.MainKeepAliveService
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

/**
 * Connects and disconnects the tunnel (the shadowsocks core) and hands its state to the proxy screen and
 * the host. A connection keeps MainKeepAliveService running, which ends it after the configured minutes.
 */
class SSAndroidManager {
    var selectedNode: AdvancedNode? = null

    var permissionPending = false

    val state = State()

    inner class State {
        val connected get() = Core.state == BaseService.State.Connected

        val canStop get() = Core.state.canStop

        fun stop() = disconnect()
    }

    /**
     * Connects to the picked server, or to the one with the highest weight; without servers nothing happens.
     */
    fun connect() {
        val node = selectedNode ?: NodeManager.getInstance().nodeList.sorted().firstOrNull() ?: return
        selectedNode = node
        Core.startService(node.profile)
        stateChanged()
        val context = ProxyInit.getInstance().mAppContext
        ContextCompat.startForegroundService(context, Intent(context, MainKeepAliveService::class.java))
    }

    fun disconnect() {
        Core.stopService()
        stateChanged()
        val context = ProxyInit.getInstance().mAppContext
        context.stopService(Intent(context, MainKeepAliveService::class.java))
    }

    private fun stateChanged() {
        ProxyInit.getSsViewModel().serviceState.value = Core.state
        ProxyInit.getInstance().mProxyCallBack.onStatusChanged(
            ProxyInit.getInstance().processName ?: "", "ss", selectedNode?.country ?: "", Core.state.name
        )
    }

    companion object {
        private val instance = SSAndroidManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun state() = instance.state
    }
}
