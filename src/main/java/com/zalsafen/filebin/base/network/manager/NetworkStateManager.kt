/*
 * Holds one process-wide ConnectionState event stream; the single instance is created lazily on
 * first access under a lock.
 */
package com.zalsafen.filebin.base.network.manager

import app.network.ConnectionState
import com.zalsafen.filebin.base.unpeek.LiveEvent

class NetworkStateManager private constructor() {
    val events = LiveEvent<ConnectionState>()

    companion object {
        val instance: NetworkStateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkStateManager()
        }
    }
}
