package core.feed

import android.view.View
import com.news.model.NewsArticle

/**
 * A cell of the news feed: an article, an ad (a frame that takes the ad's view once it loads) or a placeholder.
 */
sealed class FeedItem

class FeedArticleItem(val article: NewsArticle) : FeedItem()

class FeedAdItem(val nativeAdView: View?) : FeedItem()

object FeedPlaceholderItem : FeedItem()
