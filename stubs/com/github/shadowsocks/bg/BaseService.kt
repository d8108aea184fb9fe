/*
 * Stand-in for the shadowsocks-android core's `BaseService` (the VPN service's base): only its State.
 */
package com.github.shadowsocks.bg

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }
}
