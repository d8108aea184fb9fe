/*
 * Holds one shared reference to the current top activity, written by the lifecycle callbacks.
 */
package com.zalsafen.filebin.base.app

import android.app.Activity

class TopActivityManager {

    var topActivity: Activity? = null

    companion object {
        @JvmStatic
        val instance: TopActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TopActivityManager()
        }
    }
}
