package com.zalsafen.filebin.module.recycle.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import common.lib.app.api.base.helper.FileUtils
import common.shared.core.model.FileItem

class DeleteListAdapterOnBindViewHolderClosure1x2(
    private val holder: RecyclerView.ViewHolder,
    private val useItemSize: Boolean,
    private val item: FileItem
) : Function5<String, String, String, Long, Long, Unit> {
    override fun invoke(fName: String, iconPath: String, location: String, fileSize: Long, deleteSize: Long) {
        (holder as DeleteListAdapter.ImageViewHolder).mTvTitle.text = fName
        if (useItemSize) {
            (holder as DeleteListAdapter.ImageViewHolder).mTvDeleteSize.text = FileUtils.formatSize(item.size)
        } else {
            (holder as DeleteListAdapter.ImageViewHolder).mTvDeleteSize.text = FileUtils.formatSize(fileSize)
        }
    }
}
