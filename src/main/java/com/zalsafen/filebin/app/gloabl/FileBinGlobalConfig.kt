package com.zalsafen.filebin.app.gloabl

import android.content.Context
import com.zalsafen.filebin.app.ApplicationFileBin
import d.s.c.e.a.AdConfigImpl
import d.s.c.e.a.ProxyConfigImpl
import d.s.c.e.a.SettingConfigImpl
import d.s.c.n.AdConfig
import d.s.c.n.AppContextProvider
import d.s.c.n.ProxyConfig
import d.s.c.n.SettingConfig

class FileBinGlobalConfig : AppContextProvider {

    private val mGlobalProxyConfig by lazy { ProxyConfigImpl() }
    private val mGlobalAdConfig by lazy { AdConfigImpl() }
    private val mGlobalSettingConfig by lazy { SettingConfigImpl() }


    override fun getContext(): Context {
        return ApplicationFileBin.instance
    }

    override fun getVersion(): String {
        return "1.2.5"
    }

    override fun getPackageName(): String {
        return "com.zalsafen.filebin"
    }


    override fun getProxyConfig(): ProxyConfig {
        return mGlobalProxyConfig
    }

    override fun getSettingConfig(): SettingConfig {
        return mGlobalSettingConfig
    }


    override fun getAdConfig(): AdConfig {
        return mGlobalAdConfig
    }


}
