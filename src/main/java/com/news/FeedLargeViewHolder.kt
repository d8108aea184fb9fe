/*
 * Binds an article into the full-width row layout. The extra-large thumbnail is loaded at a size
 * computed once per holder from the screen width.
 */
package com.news

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.talvalia.newslist.R
import com.talvalia.newslist.databinding.FeedItemLargeBinding
import com.news.model.NewsArticle
import lib.files.FileUtils
import app.util.DateFormatter as TimeFormatter

class FeedLargeViewHolder(val binding: FeedItemLargeBinding) : BaseFeedViewHolder(binding.root) {
    companion object {
    }

    /**
     * Display width in pixels minus 32 dp, which leaves 16 dp on each side.
     */
    val width = run {
        val context = itemView.context
        val metrics = DisplayMetrics()
        context?.let {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        }
        metrics.widthPixels - FileUtils.dpToPx(16  * 2f)
    }
    /**
     * Keeps a 1244:736 aspect ratio. For example, if the width is 984 px, the height is 984 * 736
     * / 1244 = 582.2, truncated to 582.
     */
    val height = (width * 736f / 1244).toInt()

    override fun bind(section: NewsArticle) {
        article = section
        binding.tvTitle.text = section.title ?: ""
        Glide.with(itemView.context)
            .load(section.xlargeThumbnailURL)
            .override(width, height)
            .placeholder(R.drawable.sharp_feed_placeholder)
            .into(binding.ivImageIcon)
        // The ImageView is fixed to the same size that Glide decodes to, so the view matches the
        // loaded image.
        binding.ivImageIcon.layoutParams.height = height
        binding.ivImageIcon.layoutParams.width = width
        binding.tvAuthor.text = section.author ?: ""
        binding.tvDate.text = TimeFormatter.formatDate(section.publishTime)
        binding.tvTime.text = TimeFormatter.formatTime(section.publishTime)
    }
}
