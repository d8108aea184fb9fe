package core.feed

import android.view.View
import com.news.model.NewsArticle

/**
 * A cell of the news feed: an article, an ad (its view once loaded) or a placeholder.
 */
sealed class FeedItem

class FeedArticleItem(val article: NewsArticle) : FeedItem()

class FeedAdItem(val nativeAdView: View?) : FeedItem()

object FeedPlaceholderItem : FeedItem()
