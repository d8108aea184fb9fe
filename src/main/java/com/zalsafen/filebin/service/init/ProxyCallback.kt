package com.zalsafen.filebin.service.init

import android.content.Context
import app.util2.Logger2
import com.dornelia.proxy.ProxyInit

/**
 * The app's side of the proxy: it logs the tunnel's state changes and sets no limit of its own on servers.
 */
class ProxyCallback : ProxyInit.ProxyCallback {
    override fun onStatusChanged(processName: String, nodeType: String, nodeName: String, strCallBack: String) {
        Logger2.debug("ProxyCallback", "onStatusChanged process=$processName type=$nodeType node=$nodeName state=$strCallBack")
    }

    override fun checkPermission(context: Context?, destNode: String?, resId: Int) = true
}
