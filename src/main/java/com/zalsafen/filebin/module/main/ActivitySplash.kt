package com.zalsafen.filebin.module.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.WebViewDirections
import com.zalsafen.filebin.R
import com.zalsafen.filebin.module.setting.FragmentWebView
import com.zalsafen.filebin.module.splash.FragmentSplash

/**
 * The launcher: hosts the splash. Opened again with extra back_to_front when the app returns from
 * the background.
 */
class ActivitySplash : AppCompatActivity() {
    var mBackToFront = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBackToFront = intent.getBooleanExtra("back_to_front", false)
        setContentView(R.layout.activity_splash)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.splash_fragment, FragmentSplash()).commit()
        }
    }

    /** Shows the policy page at url over the splash; back returns to it. */
    fun showPrivacyFragment(url: String) {
        val page = FragmentWebView()
        page.arguments = WebViewDirections(getString(R.string.privacy_policy), url).arguments
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_privacy_container, page)
            .addToBackStack(null)
            .commit()
    }
}
