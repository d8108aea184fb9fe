/*
 * Acts as a (String) -> Unit callback that writes ad errors to the debug log.
 */
package com.news.ad

import android.util.Log

class AdErrorLogger : (String) -> Unit {
    override fun invoke(message: String) {
        Log.d("reloadAdIfNull", "getAd error [$message]")
    }
}
