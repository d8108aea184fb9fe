/*
 * Answers ActivityProvider with the activity that TopActivityManager currently tracks as top,
 * which may be null, and names ActivityMain as the activity class.
 */
package app.market

import android.app.Activity
import app.activity.provider.ActivityProvider
import com.zalsafen.filebin.base.app.TopActivityManager
import com.zalsafen.filebin.module.main.ActivityMain

/**
 * ActivityProvider 实现
 */
class TopActivityProvider : ActivityProvider {
    override val currentActivity: Activity?
        get() = TopActivityManager.instance.topActivity
    override val activityClass: Class<out Activity>
        get() = ActivityMain::class.java
}
