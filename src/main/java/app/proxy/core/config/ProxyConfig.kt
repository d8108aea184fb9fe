package app.proxy.core.config

import com.dornelia.proxy.model.ProxySwitchBean

/**
 * The proxy's remote switch config (the "proxy_switch" value), also read as the connect settings.
 */
class ProxyConfig {
    @JvmField
    var proxySwitchBean = ProxySwitchBean(false, false, 0, 0)

    fun getProxySwitchBean() = proxySwitchBean

    val connectSettings get() = proxySwitchBean

    companion object {
        @JvmField
        val instance = ProxyConfig()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun current() = instance
    }
}
