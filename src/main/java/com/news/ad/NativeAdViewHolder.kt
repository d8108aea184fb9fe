/*
 * A RecyclerView view holder for native ads, built with no item view.
 */
package com.news.ad

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NativeAdViewHolder protected constructor() : RecyclerView.ViewHolder(null as View?)
