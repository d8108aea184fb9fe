/*
 * Shows a full-screen cover layout that draws behind a transparent status bar, then closes itself
 * after a delay taken from the launching intent. onCreate sets up the window before inflating the
 * layout, reads the delay, and starts a coroutine that waits and then calls finish. onDestroy
 * cancels that coroutine, so a pending finish does not run after the activity is gone.
 */
package com.zalsafen.ad.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.settings.DebugConfig
import com.zalsafen.ad.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoverAdActivity : AppCompatActivity() {
    var job: Job? = null
    var showDuration = 1000L

    private fun initWindow() {
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setContentView(R.layout.activity_cover_ad)
        intent?.let { intent ->
            showDuration = intent.getLongExtra(EXTRA_DELAY_DURATION, 1000L)
        }
        val message = "showDuration=$showDuration"
        if (DebugConfig.isDebug) {
            Log.d(TAG, message)
        }
        // MainScope is not bound to the activity lifecycle, so the Job is kept here for onDestroy
        // to cancel.
        job = MainScope().launch {
            // delay returns at once for zero or negative values, so such an extra finishes the
            // activity immediately.
            delay(showDuration)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }


    companion object {
        const val TAG = "CoverAdActivity"

        /**
         * 跳转过来的闪屏activity倒计时时间
         */
        const val EXTRA_DELAY_DURATION = "duration"
    }
}
