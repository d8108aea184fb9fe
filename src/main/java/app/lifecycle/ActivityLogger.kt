/*
 * Logs every Activity lifecycle callback it receives under one fixed tag, writing the callback
 * name and the activity's localClassName through Logger2.debug. It keeps no state and changes
 * nothing, so once registered with an Application it only traces the order of lifecycle events.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util2.Logger2

class ActivityLogger : Application.ActivityLifecycleCallbacks {

    private val tag = "KtxLifeCycleCallBack"

    override fun onActivityPaused(activity: Activity) {
        // Every callback passes the same trailing false to Logger2.debug; its meaning lies in
        // Logger2.
        Logger2.debug(tag, "onActivityPaused : ${activity.localClassName}", false)
    }

    override fun onActivityResumed(activity: Activity) {
        Logger2.debug(tag, "onActivityResumed : ${activity.localClassName}", false)
    }

    override fun onActivityStarted(activity: Activity) {
        Logger2.debug(tag, "onActivityStarted : ${activity.localClassName}", false)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger2.debug(tag, "onActivityDestroyed : ${activity.localClassName}", false)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger2.debug(tag, "onActivitySaveInstanceState : ${activity.localClassName}", false)
    }

    override fun onActivityStopped(activity: Activity) {
        Logger2.debug(tag, "onActivityStopped : ${activity.localClassName}", false)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Logger2.debug(tag, "onActivityCreated : ${activity.localClassName}", false)
    }
}
