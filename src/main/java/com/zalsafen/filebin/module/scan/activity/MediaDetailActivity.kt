/*
 * Shows one full-screen detail fragment, chosen by the EXTRA_TYPE intent extra, beneath a
 * transparent status bar. An arrow guide is shown on every creation and dismissed whenever the
 * activity stops. A full-screen ad is requested after back navigation has been handled.
 */
package com.zalsafen.filebin.module.scan.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.animation.PreviewArrowHelper
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.module.recycle.ui.fullscreen.DeleteMediaDetailFragment
import com.zalsafen.filebin.module.recycle.ui.fullscreen.RecoveredMediaDetailFragment
import com.zalsafen.filebin.module.scan.fragment.MediaDetailFragment

class MediaDetailActivity : AppCompatActivity() {

    private val previewArrowHelper = PreviewArrowHelper()

    /**
     * Request and result codes for callers that exchange results with this screen, and the TYPE
     * values read from EXTRA_TYPE.
     */
    companion object {

        const val EXTRA_TYPE = "extra_type"
        const val ITEM_TYPE = "item_type"

        const val REQUEST_CODE_DEEP_SCAN_DETAIL = 1
        const val RESULT_CODE_RESTORE = 2
        const val RESULT_CODE_DELETE = 3
        const val RESULT_CODE_DELETE_LIST = 4
        const val RESULT_CODE_UNLOCK = 5

        const val TYPE_DEEP_SCAN = 1
        const val TYPE_DELETE = 2
        const val TYPE_RECOVERED = 3
    }

    private fun hideArrow() {
        previewArrowHelper.dismissArrow(findViewById(R.id.fl_arrow_container), findViewById(R.id.iv_arrow_right))
    }

    /**
     * The ad is requested after the default back handling, under the back_from_detail_interstitial
     * placement key.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        FileBinAdManager.showUnifiedFullAd(this, "back_from_detail_interstitial")
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_recover)
        // From Android 6 (API 23) the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // A missing extra means deep scan, and any unknown value falls back to the delete
        // fragment.
        val type = intent.getIntExtra(EXTRA_TYPE, TYPE_DEEP_SCAN)
        val fragment: BaseFragment<*, *> = when (type) {
            TYPE_DEEP_SCAN -> MediaDetailFragment()
            TYPE_DELETE -> DeleteMediaDetailFragment()
            TYPE_RECOVERED -> RecoveredMediaDetailFragment()
            else -> DeleteMediaDetailFragment()
        }
        // After recreation the fragment manager restores the previous fragment, so the newly built
        // one is added only on first creation, which avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss()
        }
        // This runs on every onCreate, including recreation, while onStop dismisses the guide, so
        // a plain resume does not show it again.
        previewArrowHelper.showArrowGuide(findViewById(R.id.fl_arrow_container), findViewById(R.id.iv_arrow_right))
    }

    override fun onStop() {
        super.onStop()
        hideArrow()
    }
}
