package com.zalsafen.filebin.module.main

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseActivity
import com.zalsafen.filebin.base.viewmodel.MainViewModel
import com.zalsafen.filebin.databinding.ActivityMainBinding

/**
 * The main screen: the navigation graph, with the bottom tabs for scan, recycle bin, news and
 * settings.
 */
class ActivityMain : BaseActivity<MainViewModel, ActivityMainBinding>() {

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
    }
}
