package app.news.data.repo

object NewsServiceHolder {
  /**
   * Assign before first access, since reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var service : NewsRepository
}
