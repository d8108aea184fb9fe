/*
 * Supplies the app-wide values behind AppHolder.sRealInstance: the application context, a fixed
 * version string and package id, and three helper objects exposed through the AppContextProvider
 * getters. Each helper is built lazily on first access and reused afterward.
 */
package com.zalsafen.filebin.app.gloabl

import android.content.Context
import app.config.AdConfigImpl
import app.config.DefaultAdListener
import app.config.PolicyUrlsImpl
import app.trash.host.AppContextProvider
import app.trash.host.AppInfo
import app.trash.host.DialogController
import app.trash.host.Navigator
import com.zalsafen.filebin.app.ApplicationFileBin

class FileBinGlobalConfig : AppContextProvider {

    private val mGlobalProxyConfig by lazy { DefaultAdListener() }
    private val mGlobalAdConfig by lazy { AdConfigImpl() }
    private val mGlobalSettingConfig by lazy { PolicyUrlsImpl() }


    override val context: Context
        get() = ApplicationFileBin.instance

    override fun getAppVersion(): String {
        return "1.2.5"
    }

    override val packageId: String
        get() = "com.zalsafen.filebin"


    override fun getDialogController(): DialogController {
        return mGlobalProxyConfig
    }

    override fun getAppInfo(): AppInfo {
        return mGlobalSettingConfig
    }


    override val navigator: Navigator
        get() = mGlobalAdConfig


}
