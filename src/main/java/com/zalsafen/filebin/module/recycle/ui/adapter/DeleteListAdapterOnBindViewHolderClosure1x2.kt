/*
 * Fills a DeleteListAdapter.ImageViewHolder row when called with a file's details: the title gets
 * fName, and the size label gets either the captured item's size or the passed fileSize, chosen by
 * useItemSize.
 */
package com.zalsafen.filebin.module.recycle.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.model2.FileItem
import app.util2.FileSizeFormatter

class DeleteListAdapterOnBindViewHolderClosure1x2(
    private val holder: RecyclerView.ViewHolder,
    private val useItemSize: Boolean,
    private val item: FileItem
) : Function5<String, String, String, Long, Long, Unit> {
    /**
     * The holder must really be a DeleteListAdapter.ImageViewHolder, or each cast throws
     * ClassCastException.
     */
    override fun invoke(fName: String, iconPath: String, location: String, fileSize: Long, deleteSize: Long) {
        (holder as DeleteListAdapter.ImageViewHolder).mTvTitle.text = fName
        if (useItemSize) {
            (holder as DeleteListAdapter.ImageViewHolder).mTvDeleteSize.text = FileSizeFormatter.formatSize(item.size)
        } else {
            (holder as DeleteListAdapter.ImageViewHolder).mTvDeleteSize.text = FileSizeFormatter.formatSize(fileSize)
        }
    }
}
