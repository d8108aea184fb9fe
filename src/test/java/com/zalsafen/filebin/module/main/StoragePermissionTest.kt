package com.zalsafen.filebin.module.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.zalsafen.filebin.R
import com.zalsafen.filebin.permission.RationaleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The storage request that the main screen makes when it starts, and its rationale dialog. */
@RunWith(RobolectricTestRunner::class)
class StoragePermissionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    @Test
    fun startAsksForStorageAndGoesOnOnceGranted() {
        val main = start()
        val request = asked(main)!!
        shadowOf(app).grantPermissions(storage)
        answer(main, request, PackageManager.PERMISSION_GRANTED)
        assertNull(rationale(main))
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
        assertEquals(R.id.fragment_main, nav.currentDestination!!.id)
        // granted access is not asked for again
        assertNull(asked(start()))
    }

    @Test
    fun refusalTheSystemAsksToExplainShowsTheRationaleWhoseContinueAsksAgain() {
        val first = start()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        answer(first, asked(first)!!, PackageManager.PERMISSION_DENIED)
        assertNull(rationale(first))

        val main = start()
        assertNull(asked(main))
        val dialog = rationale(main)!!.dialog as AlertDialog
        assertEquals("File Bin needs storage access", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(asked(main))
        assertNull(rationale(main))
    }

    @Test
    fun neverAskAgainShowsTheDialogWhoseContinueAsksAgain() {
        val main = start()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage, false)
        answer(main, asked(main)!!, PackageManager.PERMISSION_DENIED)
        val dialog = rationale(main)!!.dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(asked(main))
        assertNull(rationale(main))
    }

    private fun start(): ActivityMain = Robolectric.buildActivity(ActivityMain::class.java).setup().get().also { idle() }

    /** The system's permission screen that the main screen opened for storage access, if it did. */
    private fun asked(main: ActivityMain): Intent? = shadowOf(main).nextStartedActivityForResult?.intent
        ?.takeIf { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        ?.also { assertEquals(listOf(storage), it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList()) }

    /** The permission screen's answer, handed back as the system does. */
    private fun answer(main: ActivityMain, request: Intent, result: Int) {
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(storage))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        idle()
    }

    private fun rationale(main: ActivityMain) =
        (main.supportFragmentManager.findFragmentByTag("rationaleDialog") as RationaleDialog?)?.takeIf { it.dialog?.isShowing == true }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
