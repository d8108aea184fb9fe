package com.news

import androidx.recyclerview.widget.RecyclerView
import com.talvalia.newslist.databinding.ItemPlaceholderBinding

class PlaceholderViewHolder(val binding: ItemPlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
