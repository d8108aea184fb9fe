package app.adapter.loadmore

import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Subclasses supply the four status views, and convert shows exactly one of them.
 */
abstract class LoadMoreView {
  /** Returns the view shown while loading.  */
  abstract fun getLoadingView(holder: BaseViewHolder): View

  /** Returns the view shown when loading fails.  */
  abstract fun getLoadFailView(holder: BaseViewHolder): View

  /** Returns the view shown when all data has been loaded.  */
  abstract fun getLoadEndView(holder: BaseViewHolder): View

  /** Returns the view shown when a load has completed.  */
  abstract fun getLoadCompleteView(holder: BaseViewHolder): View

  /**
   * Shows the view that matches [loadMoreStatus] and hides the others.
   */
  open fun convert(
    holder: BaseViewHolder,
    loadMoreStatus: LoadMoreStatus
  ) {
    // Each branch sets all four views, so only the matching one stays visible whatever state a
    // recycled holder had before.
    when (loadMoreStatus) {
      LoadMoreStatus.Fail -> {
        setViewVisible(getLoadingView(holder), false)
        setViewVisible(getLoadCompleteView(holder), false)
        setViewVisible(getLoadFailView(holder), true)
        setViewVisible(getLoadEndView(holder), false)
      }
      LoadMoreStatus.Complete -> {
        setViewVisible(getLoadingView(holder), false)
        setViewVisible(getLoadCompleteView(holder), true)
        setViewVisible(getLoadFailView(holder), false)
        setViewVisible(getLoadEndView(holder), false)
      }
      LoadMoreStatus.End -> {
        setViewVisible(getLoadingView(holder), false)
        setViewVisible(getLoadCompleteView(holder), false)
        setViewVisible(getLoadFailView(holder), false)
        setViewVisible(getLoadEndView(holder), true)
      }
      LoadMoreStatus.Loading -> {
        setViewVisible(getLoadingView(holder), true)
        setViewVisible(getLoadCompleteView(holder), false)
        setViewVisible(getLoadFailView(holder), false)
        setViewVisible(getLoadEndView(holder), false)
      }
    }
  }

  fun setViewVisible(
    view: View,
    isVisible: Boolean
  ) {
    // Uses GONE rather than INVISIBLE, so hidden views take no layout space.
    view.visibility = if(isVisible) View.VISIBLE else View.GONE
  }
}
