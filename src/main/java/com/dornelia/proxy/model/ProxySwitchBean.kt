/*
 * Remote proxy settings; the last two flags default to false when they are omitted.
 */
package com.dornelia.proxy.model

data class ProxySwitchBean(
    val proxySwitch: Boolean,
    val proxyHighlyRecommend: Boolean,
    val autoConnectDurationInMin: Int,
    val normalConnectDurationInMin: Int,
    val hideProxyConnectedInfo: Boolean = false,
    val proxyConnectedCallBack: Boolean = false
)
