package com.zalsafen.filebin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.provider.ProviderHolder
import app.ad.gate.RemoteConfig2
import app.prefs.PrefsHolder
import app.trash.host.AppHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talvalia.guidepage.GuidePageActivity
import com.zalsafen.filebin.app.ApplicationFileBin
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.main.ActivitySplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's stores are static and outlive a test: each test starts from a fresh install's values. */
    @Before
    fun freshInstall() {
        for (key in listOf("privacy_policy_accepted", "guide_page_shawn")) PrefsHolder.prefs.putBoolean(key, false)
        PrefsHolder.prefs.putBoolean("protect_image", true)
        RemoteConfig2.lastShownTimes.clear()
    }

    @Test
    fun applicationFromTheManifestStartsTheProgram() {
        assertTrue(app is ApplicationFileBin)
        assertEquals("com.zalsafen.filebin", AppHolder.sRealInstance.packageId)
        assertTrue(PrefsHolder.prefs.getLong("sp_app_installed_timestamp", 0) > 0)
        assertEquals(ActivityMain::class.java, ProviderHolder.dataProvider.activityClass)
        assertEquals(app.packageName, FirebaseCrashlytics.getCustomKeys()["processName"])
    }

    @Test
    fun firstStartShowsPrivacyThenGuideThenMainAndSecondStartGoesHome() {
        val splash = launch(ActivitySplash::class.java)
        val accept = splash.get().findViewById<View>(R.id.startBtn)
        assertTrue(accept.isShown)
        accept.performClick()
        assertTrue(PrefsHolder.prefs.getBoolean("privacy_policy_accepted", false))

        val guide = launch(next(splash.get(), GuidePageActivity::class.java))
        val pager = guide.get().findViewById<ViewPager2>(com.talvalia.guidepage.R.id.vp_guide)
        assertEquals(3, pager.adapter!!.itemCount)
        pager.currentItem = 2
        idle(1)
        guide.get().findViewById<View>(com.talvalia.guidepage.R.id.tv_start).performClick()
        next(guide.get(), ActivityMain::class.java)

        val again = launch(ActivitySplash::class.java)
        assertFalse(again.get().findViewById<View>(R.id.startBtn).isShown)
        next(again.get(), ActivityMain::class.java)
    }

    @Test
    fun comingBackFromTheBackgroundShowsTheSplashAgainThenTheSameMainScreen() {
        PrefsHolder.prefs.putBoolean("guide_page_shawn", true)
        val start = launch(ActivitySplash::class.java)
        start.get().findViewById<View>(R.id.startBtn).performClick()
        val main = launch(next(start.get(), ActivityMain::class.java))
        val screen = main.get() as ActivityMain
        val nav = (screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
        screen.findViewById<BottomNavigationView>(R.id.main_navation).selectedItemId = R.id.menu_setting
        idle(1)
        shadowOf(main.get()).clearNextStartedActivities()
        // the process goes to the background and comes back, as ProcessLifecycleOwner reports it
        main.pause().stop()
        RemoteConfig2.lastShownTimes["splash"] = System.currentTimeMillis() - 31_000 // away past the splash ad's interval
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val splashIntent = shadowOf(main.get()).nextStartedActivity
        assertEquals(ActivitySplash::class.java.name, splashIntent.component!!.className)
        assertTrue(splashIntent.getBooleanExtra("back_to_front", false))

        // the splash (and its ad) goes home: Android hands the intent to the main screen as its launch mode says
        val splash = launch(splashIntent)
        val home = next(splash.get(), ActivityMain::class.java)
        val back = if (app.packageManager.getActivityInfo(home.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
            main.restart().newIntent(home).resume() else launch(home)
        idle(1)
        assertTrue(splash.get().isFinishing)
        assertSame(screen, back.get())
        assertEquals(R.id.fragment_setting, nav.currentDestination!!.id)
        // back: the settings tab returns to the scan tab, then the one main screen leaves the app
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.fragment_main, nav.currentDestination!!.id)
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mainTabsOpenTheirScreens() {
        val main = launch(ActivityMain::class.java).get()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
        val tabs = main.findViewById<BottomNavigationView>(R.id.main_navation)
        assertEquals(R.id.fragment_main, nav.currentDestination!!.id)
        for ((tab, screen) in listOf(R.id.menu_recycle to R.id.fragment_recyclebin, R.id.fragment_news to R.id.fragment_news,
                R.id.menu_setting to R.id.fragment_setting, R.id.menu_scan to R.id.fragment_main)) {
            tabs.selectedItemId = tab
            idle(1)
            assertEquals(screen, nav.currentDestination!!.id)
        }
    }

    @Test
    fun settingsOpenAboutAndKeepRecycleSwitches() {
        val main = launch(ActivityMain::class.java).get()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
        main.findViewById<BottomNavigationView>(R.id.main_navation).selectedItemId = R.id.menu_setting
        idle(1)
        main.findViewById<View>(R.id.rl_about).performClick()
        idle(1)
        assertTrue(main.findViewById<android.widget.TextView>(R.id.tv_version).text.contains("1.2.5"))
        main.findViewById<View>(R.id.rl_privacy_policy).performClick()
        idle(1)
        assertEquals(R.id.webViewFragment, nav.currentDestination!!.id)
        assertEquals(AppHolder.getAppInfo().privacyPolicyUrl, nav.currentBackStackEntry!!.arguments!!.getString("url"))

        nav.navigate(R.id.to_recycle_setting)
        idle(1)
        val pictures = main.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_pictures)
        assertTrue(pictures.isChecked)
        pictures.performClick()
        assertFalse(PrefsHolder.prefs.isEnabled("protect_image"))
        assertEquals("com.zalsafen.filebin.PREF_CHANGE", shadowOf(app).broadcastIntents.last().action)
        nav.popBackStack()
        nav.navigate(R.id.to_recycle_setting)
        idle(1)
        assertFalse(main.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_pictures).isChecked)
    }

    private fun <T : Activity> launch(cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls).setup().also { idle(1) }

    private fun launch(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().also { idle(1) }

    /** Runs the app (closing a splash ad when one shows) until [activity] starts [expected]. */
    private fun next(activity: Activity, expected: Class<*>): Intent {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(activity).nextStartedActivity?.let {
                assertEquals(expected.name, it.component!!.className)
                return it
            }
            idle(1)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
