/*
 * Holds two observable values for the UI: the current proxy service state, and whether the proxy
 * is open.
 */
package com.dornelia.proxy.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.github.shadowsocks.bg.BaseService

class SSViewModel : ViewModel() {
    val serviceState = MutableLiveData<BaseService.State>()
    val isProxyOpen = MutableLiveData<Boolean>()
}
