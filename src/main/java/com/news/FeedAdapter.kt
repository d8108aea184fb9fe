/*
 * Adapts a list of FeedItem values to RecyclerView rows. getItemViewType picks a layout id for
 * each item, onCreateViewHolder inflates the matching binding and holder for that id, and
 * onBindViewHolder fills the holder from the item. An article picks a large, middle or small
 * layout depending on which thumbnail URL is present, an ad attaches a prebuilt native ad view,
 * and a placeholder binds nothing. The list is swapped whole by submitList or one entry at a time
 * by replace.
 */
package com.news

import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.talvalia.newslist.R
import com.talvalia.newslist.databinding.FeedItemAdBinding
import com.talvalia.newslist.databinding.FeedItemLargeBinding
import com.talvalia.newslist.databinding.FeedItemMiddleBinding
import com.talvalia.newslist.databinding.FeedItemSmallBinding
import com.talvalia.newslist.databinding.ItemPlaceholderBinding
import com.news.ad.FeedNativeAdViewHolder
import lib.files.FileUtils
import core.feed.FeedAdItem
import core.feed.FeedArticleItem
import core.feed.FeedItem
import core.feed.FeedPlaceholderItem

class FeedAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * submitList replaces this list rather than copying it, and every position lookup indexes into
     * it directly.
     */
    var feedItems = ArrayList<FeedItem>()
    var mAdViews = SparseArray<View>()

    fun destroyAdView() {
        FileUtils.releaseAdViews(feedItems)
    }

    override fun getItemCount(): Int {
        return feedItems.size
    }

    fun getItem(position: Int): FeedItem {
        return feedItems[position]
    }

    /**
     * Layout resource ids serve as view types, so onCreateViewHolder can branch on them directly.
     * For an article the largest non-empty thumbnail wins: with xlarge empty and large set, the
     * row uses feed_item_middle.
     */
    override fun getItemViewType(position: Int): Int {
        val item = feedItems[position]
        return when (item) {
            is FeedArticleItem -> {
                when {
                    !item.article.xlargeThumbnailURL.isNullOrEmpty() -> {
                        R.layout.feed_item_large
                    }
                    !item.article.largeThumbnailURL.isNullOrEmpty() -> {
                        R.layout.feed_item_middle
                    }
                    !item.article.thumbnailURL.isNullOrEmpty() -> {
                        R.layout.feed_item_small
                    }
                    else -> {
                        // An article with no thumbnail URL at all still falls to the middle
                        // layout.
                        R.layout.feed_item_middle
                    }
                }
            }
            is FeedAdItem -> {
                R.layout.feed_item_ad
            }
            is FeedPlaceholderItem -> {
                R.layout.item_placeholder
            }
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = feedItems[position]
        Log.d("onBindViewHolder","pos [$position] item [$item]")
        when (item) {
            is FeedAdItem -> {
                // A recycled ad holder may already contain this item's ad view; returning early
                // avoids detaching and re-adding the same view.
                if (viewHolder is FeedNativeAdViewHolder) {
                    val holderView = viewHolder.itemView as ViewGroup
                    val childView: View? = holderView.let { if (it.childCount> 0) it.getChildAt(0) else null }
                    Log.d("onBindViewHolder","aditem item.nativeAdView=${item.nativeAdView},childView=$childView")
                    if (childView == item.nativeAdView) {
                        return
                    }
                    holderView.removeAllViews()
                    item.nativeAdView?.let {
                        // A view can have only one parent, so the ad view is detached from any
                        // earlier row before it is added here; addView would otherwise throw.
                        if (it.parent != null && it.parent is ViewGroup) {
                            (it.parent as ViewGroup).removeView(it)
                        }
                        holderView.addView(it)
                    }
                }
            }
            is FeedArticleItem -> {
                if (viewHolder is BaseFeedViewHolder) {
                    viewHolder.bind(item.article)
                }
            }
            is FeedPlaceholderItem -> {

            }
        }

    }

    /**
     * Any view type other than the four content layouts, including item_placeholder, gets a
     * PlaceholderViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == R.layout.feed_item_ad) {
            var binding: FeedItemAdBinding = FeedItemAdBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return FeedNativeAdViewHolder(binding)
        } else if (viewType == R.layout.feed_item_small) {
            var binding: FeedItemSmallBinding = FeedItemSmallBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return FeedSmallViewHolder(binding)
        } else if (viewType == R.layout.feed_item_middle) {
            var binding: FeedItemMiddleBinding = FeedItemMiddleBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return FeedMiddleViewHolder(binding)
        } else if (viewType == R.layout.feed_item_large) {
            var binding: FeedItemLargeBinding = FeedItemLargeBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return FeedLargeViewHolder(binding)
        } else {
            var binding: ItemPlaceholderBinding = ItemPlaceholderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return PlaceholderViewHolder(binding)
        }
    }

    fun replace(position: Int, item: FeedItem) {
        // An out-of-range position is ignored without throwing.
        if (position < 0 || position >= itemCount) {
            return
        }
        feedItems[position] = item
        notifyItemChanged(position)
    }

    fun submitList(feedItems: ArrayList<FeedItem>) {
        this.feedItems = feedItems
        // Rebinds every visible row, because no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }
}
