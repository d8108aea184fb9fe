package com.news.model

/**
 * One article of the feed as the news server sends it; which thumbnail is set decides the card.
 */
data class NewsArticle(
    val title: String?,
    val thumbnailURL: String?,
    val largeThumbnailURL: String?,
    val xlargeThumbnailURL: String?,
    val clickURL: String?,
    val author: String?,
    val publishTime: String?
)
