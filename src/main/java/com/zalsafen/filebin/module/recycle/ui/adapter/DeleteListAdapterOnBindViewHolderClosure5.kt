/*
 * Called with whether an ad should show: it toggles the advert view, stores the flag on the
 * captured AdPlaceholderItem, then refreshes dividerAdapter so its rows match.
 */
package com.zalsafen.filebin.module.recycle.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.model2.AdPlaceholderItem

class DeleteListAdapterOnBindViewHolderClosure5(
    private val holder: RecyclerView.ViewHolder,
    private val adItem: AdPlaceholderItem,
    private val adapter: DeleteListAdapter
) : Function1<Boolean, Unit> {

    override fun invoke(show: Boolean) {
        (holder as DeleteListAdapter.AdvertViewHolder).hideShowAdvertIfNull(show)
        adItem.showing = show
        adapter?.dividerAdapter?.notifyDataSetChanged()
    }

}
