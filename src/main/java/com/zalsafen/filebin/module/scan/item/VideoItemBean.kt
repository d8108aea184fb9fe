/*
 * Video variant of the media item, with its own unlock key and item type.
 */
package com.zalsafen.filebin.module.scan.item

class VideoItemBean(
    absolutePath: String,
    modifyTimeStamp: Long,
    size: Long
) : BaseMediaItemType(absolutePath, modifyTimeStamp, size) {

    override fun getUnlockKey() = "scan_unlock_month_video"

    override val itemType get() = 33
}
