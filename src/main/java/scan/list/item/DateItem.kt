/*
 * Day header entry of itemType 1 whose time is its date; inDateItemList collects the entries that
 * follow it.
 */
package scan.list.item

import app.common.DimenUtils

/**
 * 日期分组的item
 */
class DateItem(val currentDate: String, var date: Long, var expanded: Boolean? = false, var inDateItemList: MutableList<ListItem> = ArrayList(),
               id: String = DimenUtils.createId()) : ListItem {

    override val itemType: Int
        get() = 1

    override val time: Long
        get() = date
}
