/*
 * Reacts to the whole process coming to the foreground. On each process start it may send the user
 * from the main activity to the splash screen to show an ad. It then counts app starts during the
 * first day after install and logs a market event at two set counts. State is kept in AdFlags and
 * in preference keys, the top activity comes from TopActivityManager, and nothing happens until
 * registerForegroundChangeListener has been called.
 */
package com.zalsafen.filebin.base.app

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.main.ActivitySplash
import app.market.event.AdFlags
import app.ad.gate.RemoteConfig2
import app.util2.Logger2
import app.prefs.PrefsHolder

object ProcessForegroundChangeHelper : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * The splash check runs before the start counter, and both run on every process start,
     * including the first one.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        showSplashAdWhenBack()
        onAppStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * ProcessLifecycleOwner sends onStart when the first activity of the process starts, not once
     * per activity, so the callbacks here fire once per return to the foreground.
     */
    fun registerForegroundChangeListener() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun showSplashAdWhenBack() {
        // The first start only sets the flag; later starts are returns from the background
        val mark = AdFlags.enabled
        if (!mark) {
            AdFlags.enabled = true
            Logger2.debug("SplashAdManager", "showSplashAdWhenBack no need show", false)
            return
        }
        val topActivity = TopActivityManager.instance.topActivity
        Logger2.debug("SplashAdManager", "showSplashAdWhenBack start topActivity=${topActivity}", false)
        // The is-check also fails for null, so nothing is launched when no activity is tracked; it
        // also smart-casts topActivity for the startActivity call below.
        if (topActivity !is ActivityMain) {
            Logger2.debug("SplashAdManager", "showSplashAdWhenBack topActivity not ActivityMain", false)
            return
        }
        if (!RemoteConfig2.canShowAdAt("splash")) {
            Logger2.debug("SplashAdManager", "showSplashAdWhenBack needShowAdvert false", false)
            return
        }
        Logger2.debug("SplashAdManager", "showSplashAdWhenBack navigation", false)
        val intent = Intent(topActivity, ActivitySplash::class.java)
        intent.putExtra("back_to_front", true)
        topActivity.startActivity(intent)
    }

    private fun onAppStart() {
        Logger2.debug("MarketEventHelper", "onAppStart", false)
        val haveUploadFirst = PrefsHolder.instance.getBoolean("sp_have_upload_app_start_1_times", false)
        val haveUploadSecond = PrefsHolder.instance.getBoolean("sp_have_upload_app_start_2_times", false)
        // Once both flags are set, no further reads or counting happen on later starts.
        if (haveUploadFirst && haveUploadSecond) {
            Logger2.debug("MarketEventHelper", "onAppStart all haveUpload", false)
            return
        }
        // A missing timestamp defaults to 0, which makes the elapsed time huge, so the one-day
        // check below returns at once.
        val installedTimestamp = PrefsHolder.instance.getLong("sp_app_installed_timestamp", 0L)
        // App starts are only counted within one day after install
        if (System.currentTimeMillis() - installedTimestamp > 86400000L) {
            Logger2.debug("MarketEventHelper", "onAppStart time out", false)
            return
        }
        // The stored count plus one is written back only at the end. For example, a stored 3 gives
        // 4, which sets the 2_times flag and logs the first event before 4 is stored. A count of 6
        // sets the 1_times flag instead. Starts outside the one-day window are not counted.
        val appStartTimes = PrefsHolder.instance.getInt("sp_app_start_times", 0) + 1
        Logger2.debug("MarketEventHelper", "onAppStart appStartTimes=$appStartTimes", false)
        if (appStartTimes == 4) {
            PrefsHolder.instance.putBoolean("sp_have_upload_app_start_2_times", true)
            AnalyticsManager.getInstance().logMarketEvent("market_event_action_2", "fb_mobile_content_view")
            Logger2.debug("MarketEventHelper", "onAppStart upload two time", false)
        }
        if (appStartTimes == 6) {
            PrefsHolder.instance.putBoolean("sp_have_upload_app_start_1_times", true)
            AnalyticsManager.getInstance().logMarketEvent("market_event_action_5", "StartTrial")
            Logger2.debug("MarketEventHelper", "onAppStart upload six time", false)
        }
        PrefsHolder.instance.putInt("sp_app_start_times", appStartTimes)
    }
}
