/*
 * Tracks the activity currently on top by counting started activities and writing the latest
 * started or resumed one into the shared TopActivityManager holder, then clearing it once none
 * remain started.
 */
package com.zalsafen.filebin.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {

    /**
     * Goes up on each start and down on each stop, so it is 0 only when no activity is visible;
     * e.g. start A (1), start B (2), stop A (1), stop B (0) clears the holder.
     */
    private var startedActivityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        TopActivityManager.instance.topActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        TopActivityManager.instance.topActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount == 0) {
            TopActivityManager.instance.topActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        val instance: ActivityLifecycleImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityLifecycleImpl()
        }
    }
}
