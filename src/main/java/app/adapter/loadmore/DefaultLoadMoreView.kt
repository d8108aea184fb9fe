/*
 * Supplies LoadMoreView's four state views by looking up fixed library ids in the given holder.
 * LoadMoreView.convert then shows one of these views and hides the rest.
 */
package app.adapter.loadmore

import android.view.View
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DefaultLoadMoreView : LoadMoreView() {
  override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

  override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)

  override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

  override fun getLoadCompleteView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)
}
