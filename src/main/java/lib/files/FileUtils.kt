package lib.files

import android.app.Activity
import android.content.res.Resources
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import core.feed.FeedAdItem
import core.feed.FeedItem

/** File, size and screen helpers that callers reach under several package names. */
object FileUtils {

    /** dp to whole pixels at the screen's density. */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** Takes the feed's ad views out of the cells that show them. */
    fun releaseAdViews(items: ArrayList<FeedItem>) {
        items.filterIsInstance<FeedAdItem>().forEach { item ->
            (item.nativeAdView?.parent as? ViewGroup)?.removeView(item.nativeAdView)
        }
    }

    /** Makes the screen's toolbar the activity's action bar; the screen shows its own title. */
    fun setupToolbar(toolbar: Toolbar, activity: Activity) {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }
}
