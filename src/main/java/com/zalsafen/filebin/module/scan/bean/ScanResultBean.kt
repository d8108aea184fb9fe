/*
 * Holds one scan result: a list of list items, a separate realItemSize count, and a DiffUtil
 * result.
 */
package com.zalsafen.filebin.module.scan.bean

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import scan.list.item.ListItem

@Keep
class ScanResultBean(
    val realItemSize: Int,
    val resultItemList: ArrayList<ListItem>,
    val diffResult: DiffUtil.DiffResult,
) {
}
