/*
 * Flattens media items grouped by day into one list for a three-column grid: a date header per
 * key, that day's items sorted, and banner ad entries inserted after a configured number of grid
 * cells. While building, it preselects the items that fill the first itemsPerRow rows across all
 * days and leaves the rest unselected. A second pass attaches each header's following entries to
 * its inDateItemList. It drops those entries from the flat list when the day's dateArrowStateMap
 * value is true. The ad interval fields are object-level state rewritten on every call.
 */
package scan.list

import android.text.TextUtils
import app.ad.gate.RemoteConfig2
import app.util2.DateFormatter
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.module.scan.item.AudioItemBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.item.ImageItemBean
import com.zalsafen.filebin.module.scan.item.VideoItemBean
import scan.list.item.AdItem
import scan.list.item.DateItem
import scan.list.item.ListItem
import kotlin.math.ceil

/**
 * 按日组装列表数据用于界面展示的工具类
 */
object DateStateStore {

    val TAG = DateStateStore::class.java.simpleName

    /**
     * 广告的间隔
     */
    var adListInterval = 4

    /**
     * 插入一条广告前需要累计的条目数
     */
    var adItemThreshold = 4 * 3

    /**
     * 多少列
     */
    var itemsPerRow = 3

    /**
     * 组装数据用于界面展示
     */
    fun buildItemList(
        keyList: List<Long>,
        sourceMap: Map<Long, ArrayList<BaseMediaItemType>>,
        dateArrowStateMap: Map<Long, Boolean>,
        resultItemList: ArrayList<ListItem>
    ) {

        // Ads need remote-config approval; a missing position falls back to interval 4 and cap 5.
        val position = AdDisplayConfigManager.getInstance().getPosition("deep_scan_recycler_item_banner")
        val adEnable = RemoteConfig2.canShowAd(position)
        adListInterval = position?.listAdInterval ?: 4
        // Counted in grid cells: an interval of 4 rows gives 12 cells between ads.
        adItemThreshold = adListInterval * 3

        var adMaxNum = position?.listAdMaxSize ?: 5
        if (adMaxNum <= 0) {
            adMaxNum = 5
        }

        // Chosen once, from the first day whose list is present.
        var adTag: String = ""
        var adIndex = 0
        // 默认选中的截止下标，-1 表示不限制
        var selectLimit = -1
        // 已统计的行数
        var rowSpace = 0
        // 是否仍在统计默认选中的行
        var skipModel = 1
        // 是否已超出默认选中的范围
        var isHalt = false
        // 距上一条广告累计的条目数
        var realCount = 0


        for (k in keyList) {

            val items = sourceMap[k]

            try {
                // 是否可隐藏
                var isCanHide = items == null || items.isEmpty()
                val arrowState = dateArrowStateMap[k]
                if (arrowState != null) {
                    isCanHide = arrowState
                }
                // 格式化日期
                resultItemList.add(DateItem(DateFormatter.formatDateTime3(k), k, isCanHide))
            } catch (e: Exception) {
                e.printStackTrace()
                // A day whose header cannot be built is skipped along with its items.
                continue
            }
            if (items == null) {
                continue
            }

            // Sorts the caller's list in place, by the items' natural order.
            items.sort()

            if (TextUtils.isEmpty(adTag)) {
                adTag = if (items.isNotEmpty() && items[0] !is ImageItemBean) {
                    if (items[0] is VideoItemBean) {
                        "video"
                    } else if (items[0] is AudioItemBean) {
                        "audio"
                    } else {
                        "image"
                    }
                } else {
                    "image"
                }
            }

            // 7 items leave 1 in the last row, so invalidCount is 2.
            val itemCount = items.size
            // 每行三个，最后一行不足时需补齐的占位数
            val invalidCount = if (itemCount % 3 == 0) 0 else 3 - itemCount % 3

            // 计算默认选中的截止位置
            if (skipModel == 1) {
                // Example: days of 4 and 5 items; the first takes 2 rows, the second needs 2 with
                // only 1 left, so selectLimit becomes 3.
                val space = itemsPerRow - rowSpace
                if (space == 0) {
                    skipModel = 0
                    selectLimit = 0
                } else {
                    val cursor = ceil(1f * itemCount / 3).toInt()
                    if (cursor <= space) {
                        rowSpace += cursor
                    } else {
                        skipModel = 0
                        selectLimit = space * 3
                    }
                }
            }

            if (itemCount > 0) {
                for (x in 0 until itemCount) {
                    val item = items[x]
                    // Once reached, isHalt stays true for all later items and days.
                    if (skipModel == 0 && !isHalt && selectLimit in 0..x) {
                        isHalt = true
                    }
                    // A selectLimit of -1 means the row budget is still open, so every item of the
                    // day is selected.
                    item.selected = !isHalt && (selectLimit < 0 || x < selectLimit)
                    resultItemList.add(item)
                    realCount++

                    // 最后一条数据 加下占位透明布队补齐
                    if (x == itemCount - 1) {
                        // With threshold 12, a day of 7 reaches 9 with padding; the next day's
                        // third item reaches 12 and inserts an ad mid-day.
                        realCount += invalidCount
                    }

                    // 添加广告
                    if (adEnable && realCount >= adItemThreshold && x >= 0 && adIndex < adMaxNum) {
                        // 1-based and capped by adMaxNum, naming ads like
                        // deep_scan_recycler_item_banner_video_1.
                        adIndex++
                        val adPos = StringBuffer("deep_scan_recycler_item_banner").append("_")
                        if (adTag.isNotEmpty()) {
                            adPos.append(adTag)
                        }
                        adPos.append("_").append(adIndex)
                        resultItemList.add(AdItem(adPos.toString(), System.currentTimeMillis()))
                        realCount = 0
                    }
                }
            }
        }

        if (!resultItemList.isEmpty()) {
            var items: MutableList<ListItem>? = null
            var isCanHiden = false
            val iterator = resultItemList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Assumes itemType 1 means DateItem; each later entry, ads included, joins the
                // latest header's list.
                if (item.itemType == 1) {
                    items = (item as DateItem).inDateItemList
                    isCanHiden = dateArrowStateMap[item.time] ?: false
                } else {
                    items?.add(item)
                    // A day missing from the map is not hidden.
                    if (isCanHiden) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
