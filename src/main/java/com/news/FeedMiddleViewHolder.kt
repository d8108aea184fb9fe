/*
 * Binds an article into the middle row layout. It shows the large thumbnail in a fixed square,
 * along with the author, date and time from the article.
 */
package com.news

import com.bumptech.glide.Glide
import com.talvalia.newslist.R
import com.talvalia.newslist.databinding.FeedItemMiddleBinding
import com.news.model.NewsArticle
import lib.files.FileUtils
import app.util.DateFormatter as TimeFormatter

class FeedMiddleViewHolder(val binding: FeedItemMiddleBinding) : BaseFeedViewHolder(binding.root) {
    companion object {
    }

    /**
     * A 126 dp square side converted to pixels. It is computed once per holder and applied both to
     * Glide's decode size and to the ImageView's layout params.
     */
    val width = FileUtils.dpToPx(126f)
    val height = width

    override fun bind(section: NewsArticle) {
        article = section
        binding.tvTitle.text = section.title ?: ""
        Glide.with(itemView.context)
            .load(section.largeThumbnailURL)
            .override(width, height)
            .placeholder(R.drawable.sharp_feed_placeholder)
            .into(binding.ivImageIcon)
        binding.ivImageIcon.layoutParams.height = height
        binding.ivImageIcon.layoutParams.width = width
        binding.tvAuthor.text = section.author ?: ""
        binding.tvDate.text = TimeFormatter.formatDate(section.publishTime)
        binding.tvTime.text = TimeFormatter.formatTime(section.publishTime)
    }
}
