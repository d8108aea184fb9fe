package com.zalsafen.filebin.module.main

import android.Manifest
import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseActivity
import com.zalsafen.filebin.base.viewmodel.MainViewModel
import com.zalsafen.filebin.databinding.ActivityMainBinding
import com.zalsafen.filebin.permission.OnNeverAskAgainAction
import com.zalsafen.filebin.permission.OnShowRationaleAction
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

/**
 * The main screen: the navigation graph, with the bottom tabs for scan, recycle bin, news and
 * settings.
 */
class ActivityMain : BaseActivity<MainViewModel, ActivityMainBinding>() {

    /** The storage request and its never-ask-again callback, held here: the library keeps only weak references. */
    private lateinit var storageRequest: PermissionsRequester
    private lateinit var onNeverAskAgain: OnNeverAskAgainAction

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        val navController = navHost.navController
        mDatabind.mainNavation.setOnItemSelectedListener { item ->
            val destination = when (item.itemId) {
                R.id.menu_recycle -> R.id.fragment_recyclebin
                R.id.fragment_news -> R.id.fragment_news
                R.id.menu_setting -> R.id.fragment_setting
                else -> R.id.fragment_main
            }
            if (navController.currentDestination?.id != destination) {
                val options = NavOptions.Builder()
                    .setPopUpTo(R.id.fragment_main, destination == R.id.fragment_main)
                    .setLaunchSingleTop(true)
                    .build()
                navController.navigate(destination, null, options)
            }
            true
        }
        requestStorage()
    }

    /**
     * Asks for storage access on start. Where the system asks to explain an earlier refusal, the
     * rationale dialog shows first and its continue asks; a refusal with never-ask-again shows it
     * too, and its continue asks again. Granted or refused, the screen goes on as it is.
     */
    private fun requestStorage() {
        val onShowRationale = OnShowRationaleAction(this)
        val onPermissionDenied = {}
        val onGranted = {}
        onNeverAskAgain = OnNeverAskAgainAction(this, onShowRationale, onPermissionDenied, onGranted)
        storageRequest = constructPermissionsRequest(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            onShowRationale = onShowRationale,
            onPermissionDenied = onPermissionDenied,
            onNeverAskAgain = onNeverAskAgain,
            requiresPermission = onGranted
        )
        storageRequest.launch()
    }
}
