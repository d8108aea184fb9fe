package com.zalsafen.filebin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import newsserver.NewsServerStandIn
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (tools/start.sh): the app from its manifest's launcher, as a phone would run
 * it, through the first run to the main screen and its tabs. Each screen is drawn to
 * target/screens/NN-name.png, and the activity and fragment shown are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val dir = File("target/screens").apply { mkdirs() }
    private var count = 0

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("application: ${app.javaClass.name}")
        // the news server stand-in, on the port the app's news_server_url names
        NewsServerStandIn.start(Uri.parse(app.getString(R.string.news_server_url)).port)
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shot(activity, "splash")
        activity.findViewById<View>(R.id.startBtn)?.takeIf { it.isShown }?.performClick()
        activity = next(activity)
        val pager = activity.findViewById<ViewPager2>(com.talvalia.guidepage.R.id.vp_guide)
        if (pager != null) {
            for (page in 0 until 3) {
                pager.currentItem = page
                idle(1)
                shot(activity, "guide-${page + 1}")
            }
            activity.findViewById<View>(com.talvalia.guidepage.R.id.tv_start).performClick()
            activity = next(activity)
        }
        shot(activity, "main")
        val tabs = activity.findViewById<BottomNavigationView>(R.id.main_navation)
        for (item in listOf(R.id.menu_recycle, R.id.fragment_news, R.id.menu_setting, R.id.menu_scan)) {
            tabs.selectedItemId = item
            idle(2)
            shot(activity, "tab-" + activity.resources.getResourceEntryName(item))
        }
    }

    private fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle(1)
        return activity
    }

    /** Runs the app until the activity starts another one, and opens that; an ad shown meanwhile is closed. */
    private fun next(activity: Activity): Activity {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("ad shown: ${it.javaClass.simpleName}, closed")
                it.dismiss()
            }
            shadowOf(activity).nextStartedActivity?.let { return launch(it) }
            idle(1)
        }
        return activity
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shot(activity: Activity, name: String) {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filter { it.isVisible }.joinToString { it.javaClass.simpleName }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "%02d-%s.png".format(++count, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${file.name}: ${activity.javaClass.simpleName} [$fragments]")
    }
}
