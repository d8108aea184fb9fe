/*
 * Holds the FeedItemAdBinding for an ad row in a RecyclerView, using the binding's root view as
 * the item view.
 */
package com.news.ad

import androidx.recyclerview.widget.RecyclerView
import com.talvalia.newslist.databinding.FeedItemAdBinding

class FeedNativeAdViewHolder(val binding: FeedItemAdBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
    }
}
