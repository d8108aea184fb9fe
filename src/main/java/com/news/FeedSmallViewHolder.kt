package com.news

import app.util.DateFormatter as TimeFormatter
import com.bumptech.glide.Glide
import com.news.model.NewsArticle
import com.talvalia.newslist.R
import com.talvalia.newslist.databinding.FeedItemSmallBinding
import lib.files.FileUtils

class FeedSmallViewHolder(val binding: FeedItemSmallBinding) : BaseFeedViewHolder(binding.root) {

    val width = FileUtils.dpToPx(86f)
    val height = width

    override fun bind(section: NewsArticle) {
        article = section
        binding.tvTitle.text = section.title ?: ""
        Glide.with(itemView.context)
            .load(section.thumbnailURL)
            .override(width, height)
            .placeholder(R.drawable.sharp_feed_placeholder)
            .into(binding.ivImageIcon)
        binding.tvAuthor.text = section.author ?: ""
        binding.tvDate.text = TimeFormatter.formatDate(section.publishTime)
        binding.tvTime.text = TimeFormatter.formatTime(section.publishTime)
    }
}
