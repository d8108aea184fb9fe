/*
 * Cancels the shared ad job held in AdJobHolder when an observed lifecycle is destroyed.
 */
package com.news.ad

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import core.news.ad.AdJobHolder

class ScheduleAdDestroyObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("AdLib", "DirectWebBannerWithAnimatorAd onPageDestroy")
        // The null-safe call and the reset to null make a repeated destroy a no-op and drop the
        // cancelled job.
        AdJobHolder.job?.cancel()
        AdJobHolder.job = null
    }
}
