/*
 * Ad state that carries a news article.
 */
package app.news.ad.state

import com.news.model.NewsArticle

class ArticleAdState(val article: NewsArticle) : AdState()
