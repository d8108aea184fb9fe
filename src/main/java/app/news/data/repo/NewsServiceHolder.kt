package app.news.data.repo

object NewsServiceHolder {
  /**
   * The news server's client; the feed reads its articles through it.
   */
  var service : NewsRepository = DefaultNewsRepository(HttpNewsService())
}
