package com.news.model

/**
 * A page of articles, as the news server answers a (category, start index, count) request.
 */
data class News(val articles: List<NewsArticle>)
