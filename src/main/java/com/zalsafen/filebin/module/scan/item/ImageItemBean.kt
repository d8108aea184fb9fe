/*
 * Image variant of the media item. It adds a modifyDate text and has its own unlock key and item
 * type.
 */
package com.zalsafen.filebin.module.scan.item

class ImageItemBean(
    absolutePath: String,
    modifyTimeStamp: Long,
    size: Long
) : BaseMediaItemType(absolutePath, modifyTimeStamp, size) {

    /**
     * Empty by default; nothing here derives it from modifyTimeStamp.
     */
    var modifyDate = ""


    override fun toString(): String {
        return "ImageItemBean(absolutePath='$absolutePath', modifyTimeStamp=$modifyTimeStamp, size=$size, isSelected=false, modifyDate='$modifyDate', sizeFormat='$sizeFormat', zeroModifyTimeStamp=$zeroModifyTimeStamp, width=0, height=0)"
    }

    override fun getUnlockKey() = "scan_unlock_month_image"

    override val itemType get() = 17
}
