/*
 * Shows a three-page swipeable guide whose dot indicators follow the selected page, then leaves
 * for the home activity when the user skips or finishes. The home class, and the fallback
 * activity, come from ProviderHolder.dataProvider. goHome tries to start home from this activity
 * and on any exception hands over to forceHome, which swallows its own failures. Each page is a
 * GuidePageFragment built from its position.
 */
package com.talvalia.guidepage

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.activity.provider.ProviderHolder

class GuidePageActivity : AppCompatActivity() {

    // Fallback when this activity cannot open the home screen itself: start it from the provider's current activity.
    private fun forceHome() {
        val currentActivity = ProviderHolder.dataProvider.currentActivity
        if (currentActivity != null) {
            try {
                val intent = Intent(currentActivity, ProviderHolder.dataProvider.activityClass)
                currentActivity.startActivity(intent)
                // Finishes the provider's current activity, which need not be this guide.
                currentActivity.finish()
            } catch (_: Exception) {
            }
        }
    }

    class ViewPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        companion object {
            /**
             * Must match the three dots in updateDotState and the three layouts GuidePageFragment
             * picks by position.
             */
            const val GUIDE_ITEM_SIZE = 3
        }

        override fun getItemCount(): Int = GUIDE_ITEM_SIZE

        override fun createFragment(position: Int): Fragment {
            return GuidePageFragment.newInstance(position)
        }
    }

    /**
     * Highlights exactly one dot: position 1 gives dot 2 the full drawable and dots 1 and 3 the
     * _40 one. Any position outside 0..2 leaves all three dimmed.
     */
    private fun updateDotState(position: Int) {
        findViewById<ImageView>(R.id.iv_dot_1).apply {
            setImageResource(if (position == 0) R.drawable.ic_guide_dot else R.drawable.ic_guide_dot_40)
        }
        findViewById<ImageView>(R.id.iv_dot_2).apply {
            setImageResource(if (position == 1) R.drawable.ic_guide_dot else R.drawable.ic_guide_dot_40)
        }
        findViewById<ImageView>(R.id.iv_dot_3).apply {
            setImageResource(if (position == 2) R.drawable.ic_guide_dot else R.drawable.ic_guide_dot_40)
        }
    }

    fun goHome() {
        try {
            val home = ProviderHolder.dataProvider.activityClass
            startActivity(Intent(this, home))
            // Finishing removes the guide from the back stack, so Back from home does not return
            // to it.
            finish()
        } catch (_: Exception) {
            forceHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        findViewById<ViewPager2>(R.id.vp_guide).adapter = ViewPagerAdapter(this)
        findViewById<ViewPager2>(R.id.vp_guide).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateDotState(position)
            }
        })
        // Skip goes home from any page; the last page also has its own start button that calls
        // goHome.
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            goHome()
        }
    }

    companion object
}
