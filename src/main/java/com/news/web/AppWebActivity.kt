/*
 * Hosts a web page screen. It copies the title and site from the launching intent's "bundle" extra
 * into an AppViewFragment's arguments, shows that title on the toolbar with a back arrow, and
 * places the fragment in fl_webView.
 */
package com.news.web

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.talvalia.newslist.R

class AppWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val webBundle = intent.getBundleExtra("bundle")
        val webFragment: Fragment = AppViewFragment()
        val fragmentBundle = Bundle().apply {
            // With no "bundle" extra, the fragment gets empty arguments and the toolbar title is
            // empty.
            if (webBundle != null) {
                putString("title", webBundle.getString("title"))
                putParcelable("site", webBundle.getParcelable("site"))
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = webBundle?.getString("title") ?: ""
        toolbar.navigationIcon = getDrawable(R.drawable.ic_baseline_arrow_back_24)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        webFragment.apply {
            arguments = fragmentBundle
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_webView, webFragment)
                .commitAllowingStateLoss()
        }
    }

    companion object
}
