/*
 * Compares two snapshots of the scan list for DiffUtil. Rows match when they have the same item
 * type, and media rows count as unchanged only when both their path and their selection flag
 * agree. A position past the end of either list gives a null item, and a null item never matches.
 */
package com.zalsafen.filebin.module.scan

import androidx.recyclerview.widget.DiffUtil

import com.zalsafen.filebin.module.scan.item.BaseMediaItemType

import scan.list.item.DateItem
import scan.list.item.ListItem

/**
 * 扫描列表数据的差异比较
 **/
class DeepScanRecyclerViewDiffCallback(
    oldList: List<ListItem>,
    newList: List<ListItem>
) : DiffUtil.Callback() {
    var mOldData = oldList
    var mNewData = newList

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = if (mOldData.size > oldItemPosition) mOldData[oldItemPosition] else null
        val newItem = if (mNewData.size > newItemPosition) mNewData[newItemPosition] else null

        // Date headers are always reported as changed, so DiffUtil rebinds them on every diff,
        // even when matching headers sit in both lists.
        return if (oldItem is DateItem && newItem is DateItem) {
            false
        } else if (oldItem is BaseMediaItemType && newItem is BaseMediaItemType) {
            oldItem.absolutePath == newItem.absolutePath && oldItem.selected == newItem.selected
        } else {
            false
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = if (mOldData.size > oldItemPosition) mOldData[oldItemPosition] else null
        val newItem = if (mNewData.size > newItemPosition) mNewData[newItemPosition] else null

        return if (oldItem != null && newItem != null) {
            // Only the type is compared here, so two different files of the same type pass this
            // check and are then told apart by areContentsTheSame.
            oldItem.itemType == newItem.itemType
        } else {
            false
        }
    }

    override fun getNewListSize(): Int {
        return mNewData.size
    }

    override fun getOldListSize(): Int {
        return mOldData.size
    }

}
