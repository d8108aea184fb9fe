/*
 * Audio variant of the media item, with its own unlock key and item type.
 */
package com.zalsafen.filebin.module.scan.item

class AudioItemBean(
    absolutePath: String,
    modifyTimeStamp: Long,
    size: Long
) : BaseMediaItemType(absolutePath, modifyTimeStamp, size) {

    override fun getUnlockKey() = "scan_unlock_month_audio"

    override val itemType get() = 49
}
