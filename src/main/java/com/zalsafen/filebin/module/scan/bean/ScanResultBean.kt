package com.zalsafen.filebin.module.scan.bean

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import base.shared.common.feature.scan.list.ListItem

@Keep
class ScanResultBean(
    val realItemSize: Int,
    val resultItemList: ArrayList<ListItem>,
    val diffResult: DiffUtil.DiffResult,
) {
}
