package com.dornelia.proxy

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.view.ViewGroup
import app.settings.DebugConfig

/**
 * What the proxy screen asks of its host: the banner (through the host's callback), the result page after a
 * disconnect, and its events (logged).
 */
class ProxyAnalytics {
    fun loadBanner(activity: Activity, adContent: ViewGroup, policy: String?) {
        ProxyInit.getInstance().mProxyCallBack.showBannerAd(activity, adContent, policy)
    }

    fun showResultPage(activity: Activity, title: String, resultTitle: String, resultSubtitle: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(resultTitle + "\n" + resultSubtitle)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun logEvent(event: String, action: String?, page: String?, extra: String?) {
        if (DebugConfig.enabled) Log.d(TAG, "logEvent $event action=$action page=$page extra=$extra")
    }

    fun onAuthorizationUploaded() {
        if (DebugConfig.enabled) Log.d(TAG, "onAuthorizationUploaded")
    }

    companion object {
        private const val TAG = "APSS_ProxyAnalytics"
    }
}
