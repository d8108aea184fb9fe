/*
 * Base class for scanned media items: it holds path, time and size, formats the size once at
 * construction, and orders items newest first by modification time.
 */
package com.zalsafen.filebin.module.scan.item

import app.common.DimenUtils
import app.prefs.PrefsHolder
import app.util2.DateFormatter
import app.util2.FileSizeFormatter as SizeFormatter
import scan.list.item.ListItem
import java.io.Serializable
import java.util.Date

/**
 * 音频、视频、图片的基类
 *
 * ItemType: 图片 17，视频 33，音频 49
 */
abstract class BaseMediaItemType(
    val absolutePath: String, //文件全路径
    var modifyTimeStamp: Long, //修改时间
    val size: Long, //文件大小
    id: String = DimenUtils.createId()
) : ListItem, Comparable<Any>, Serializable {


    var sizeFormat: String = ""
        private set

    var zeroModifyTimeStamp: Long = 0

    var tag: String? = null

    /**
     * 是否已选中; 默认false
     */
    var selected = false

    var checked = false

    init {
        // The size is formatted only here; it stays correct because size cannot be reassigned.
        sizeFormat = SizeFormatter.formatSize(size)
    }

    /**
     * 按月解锁记录的存储键
     */
    abstract fun getUnlockKey():String

    /**
     * 是否已解锁该月份
     */
    fun isUnlockedForMonth()= PrefsHolder.prefs.getString(getUnlockKey(), "").contains(DateFormatter.sdf.format(Date(modifyTimeStamp)))

    var bucket: Int = 8

    var scanSource: Int = 81
    /**
     * Exposes the modification time as the list time, so it follows later changes to
     * modifyTimeStamp.
     */
    override val time: Long get() = modifyTimeStamp

    /**
     * The newer item comes first: with times 200 and 100, the item at 100 returns 1 and sorts
     * after. The other value must be a BaseMediaItemType, or the cast throws.
     */
    override fun compareTo(other: Any): Int {
        val target = other as BaseMediaItemType
        val targetModifyTimeStamp = target.modifyTimeStamp
        return when {
            modifyTimeStamp < targetModifyTimeStamp -> 1
            modifyTimeStamp > targetModifyTimeStamp -> -1
            else-> 0
        }
    }
}
