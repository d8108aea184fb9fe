/*
 * Inserts banner ad items into a paged preview list as the user moves through it. The first
 * selected position becomes the anchor, and initAdvertIndexList turns it into ad slots every
 * listAdInterval original items. Each smartInsert call works out the direction of travel and finds
 * the nearest free slot that way. It then has the page wrap a banner view as a list item through
 * parseBannerAdToDeleteItem. Views are cached by key, and release cancels the scope and closes
 * them.
 */
package com.zalsafen.filebin.ad

import android.view.View
import app.ad.gate.RemoteConfig2
import app.trash.host.AppHolder
import app.util2.Logger2
import java.io.Closeable
import java.util.LinkedList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

//预览列表 广告辅助类
class PreviewScrollAdvertHelper {
    val TAG = PreviewScrollAdvertHelper::class.java.simpleName
    private val defaultInterval = 3
    /**
     * 0 means not read yet; updateAdInterval fills it once and never leaves it below 1.
     */
    private var listAdInterval = 0
    // 滑动方向：0 首次选中，1 向后，2 向前
    var pendingCount = 0
    // 上次选中的位置
    var lastIndex = -1
    var lastRefreshTime = 0L
    /**
     * Banner views keyed by the string of their hashCode; the same key is passed to
     * parseBannerAdToDeleteItem so the page can look the view up.
     */
    internal val mNativeAdvertCacheMap by lazy { mutableMapOf<String, View>() }
    internal val mAdvertItemList by lazy { LinkedList<Any>() }
    private val mainScope by lazy { MainScope() }
    val maxAdvertCount = 3
    val secondaryStep = 2
    val initialIndex = 1
    /**
     * Original-list index of the first selection; -1 until smartInsert sets it, and the slots stay
     * fixed until it is set back to -1.
     */
    var anchorIndex = -1
    var originalPos = -1
    /**
     * Sorted original indices after which an ad belongs; -1 stands for the place before the first
     * item.
     */
    val mAdvertIndexList by lazy { mutableListOf<Int>() }

    /**
     * Any exception is caught and ignored, which also skips the steps after it; only views
     * implementing Closeable are closed.
     */
    fun release() {
        try {
            mainScope.cancel()
            mAdvertIndexList.clear()
            mAdvertItemList.clear()
            mNativeAdvertCacheMap.values.forEach { view ->
                if (view is Closeable) {
                    view.close()
                }
            }
            mNativeAdvertCacheMap.clear()
        } catch (_: Exception) {

        }
    }

    fun preloadBanner() {
        FileBinAdManager.checkLoadAdsForPosition(
            "preview_page_banner"
        )
    }

    //原始 index
    //必须含有原点、
    fun <BaseBean> initAdvertIndexList(originData: List<BaseBean>) {
        // Slots are computed once per anchor; resetState empties the list so they can be rebuilt.
        if (mAdvertIndexList.isNotEmpty()) {
            return
        }
        updateAdInterval()
        if (anchorIndex < 0 || originData.isEmpty() || originData.size < listAdInterval) {
            return
        }
        val originSize = originData.size
        val maxIndex = originData.size - 1
        if (anchorIndex !in 0..maxIndex) {
            return
        }
        // Example: anchor 4, interval 3, size 10 gives 3, then 0, then 6 and 9, sorted to [0, 3,
        // 6, 9]; anchor 0 gives [-1, 2, 5, 8].
        var originIndex = anchorIndex - 1
        // 循环不重复插入
        mAdvertIndexList.add(originIndex)
        // Backward steps may reach -1 but go no lower, so -1 marks a slot before the first item.
        while ((originIndex - listAdInterval) in -1 until anchorIndex) {
            originIndex -= listAdInterval
            mAdvertIndexList.add(originIndex)
        }
        var originNextPos = anchorIndex - 1
        while ((originNextPos + listAdInterval) in anchorIndex until originSize) {
            originNextPos += listAdInterval
            mAdvertIndexList.add(originNextPos)
        }
        mAdvertIndexList.sort()
        Logger2.log(TAG, "initOriginalAdvertItemIndexList [$mAdvertIndexList]", false)
    }

    // 未设置时读取广告间隔
    fun updateAdInterval() {
        if (listAdInterval <= 0) {
            val adPosition =
                AdDisplayConfigManager.getInstance().getPosition("preview_page_banner")
            listAdInterval = adPosition?.listAdInterval ?: defaultInterval
            if (listAdInterval <= 0) {
                listAdInterval = defaultInterval
            }
        }
    }

    fun createBannerView(): View? {
        val position = AdDisplayConfigManager.getInstance()
            .getPosition("preview_page_banner")
        // Returns null when the remote gate refuses this position, so callers must cope with
        // having no ad.
        if (RemoteConfig2.canShowAd(position)) {
            return FileBinAdManager.pollUnifiedBannerAdView(
                AppHolder.sRealInstance.context,
                "preview_page_banner"
            )
        }
        return null
    }

    // 广告项：由页面的 parse 函数生成，关闭后由页面放回 mAdvertItemList 复用
    private val adItems = mutableSetOf<Any?>()

    /**
     * 翻页时插入广告：以首个选中的位置为原点，原始列表每隔 listAdInterval 项有一个广告位；
     * 向后翻时在下一个广告位之后、向前翻时在上一个广告位之后插入一个广告项，
     * 插入后把新列表、当前项的新位置与插入位置（左、右，-1 为无）交给页面
     */
    fun <T> smartInsert(
        originList: List<T>,
        resultList: MutableList<T>,
        currentList: List<T>,
        currentPosition: Int,
        parseBannerAdToDeleteItem: (String) -> T,
        transformCallback: (List<T>, Int, Array<Int>) -> Unit
    ) {
        val position = currentPosition
        // Only items recorded in adItems, which obtainAdItem fills when it builds a new one, count
        // as ads.
        val isAd = { item: T? -> item != null && item in adItems }
        fun obtainAdItem(): T? {
            @Suppress("UNCHECKED_CAST")
            val cachedItem = mAdvertItemList.pollFirst() as T?
            if (cachedItem != null) {
                return cachedItem
            }
            val adView = createBannerView() ?: return null
            val viewKey = adView.hashCode().toString()
            mNativeAdvertCacheMap[viewKey] = adView
            return parseBannerAdToDeleteItem(viewKey).also { adItems.add(it) }
        }

        preloadBanner()
        if (position !in currentList.indices || lastIndex == position) {
            return
        }
        // Example: lastIndex 5 and position 6 give 1, position 4 gives 2, and the first call gives
        // 0.
        val scrollOrientState = when {
            lastIndex < 0 -> 0
            lastIndex < position -> 1
            else -> 2
        }
        // A forward move within 500 ms of a backward one only records the direction; lastIndex and
        // lastRefreshTime stay unchanged, so the next call still compares with the earlier
        // position.
        if (System.currentTimeMillis() - lastRefreshTime < 500L && pendingCount == 2 && scrollOrientState == 1) {
            pendingCount = scrollOrientState
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        pendingCount = scrollOrientState
        if (anchorIndex < 0) {
            resetState()
            anchorIndex = position
        }
        initAdvertIndexList(originList)

        // 从 originIndex 起向后第一个广告位之后的位置（在 currentList 中），-1 为无
        fun insertAfterNextAdvert(originIndex: Int): Int {
            // Example: with slots [0, 3, 6, 9], originIndex 4 picks slot 6; if that item sits at
            // index 7 of currentList the result is 8, or -1 when index 8 already holds an ad.
            val adIndex = (originIndex until originList.size).firstOrNull { it in mAdvertIndexList } ?: return -1
            val currentIndex = currentList.indexOf(originList[adIndex])
            if (currentIndex < 0) return -1
            val insertIndex = currentIndex + 1
            return if (insertIndex in currentList.indices && isAd(currentList[insertIndex])) -1 else insertIndex
        }

        val current = currentList[position]
        var leftInsertIndex = -1
        var rightInsertIndex = -1
        if (mAdvertIndexList.isNotEmpty()) {
            // On an ad, the next slot is searched from the item after it, so a forward move past
            // an ad places the next ad after the following slot.
            if (isAd(current)) {
                if (scrollOrientState != 2) {
                    val next = position + 1
                    if (next in currentList.indices) {
                        val originIndex = originList.indexOf(currentList[next])
                        if (originIndex >= 0) rightInsertIndex = insertAfterNextAdvert(originIndex)
                    }
                }
            } else if (scrollOrientState == 2) {
                var originIndex = originList.indexOf(current)
                if (originIndex >= 0 && originIndex !in mAdvertIndexList) {
                    // Walks down to the nearest slot below the current item; if the current item
                    // is itself a slot, nothing is added on the left.
                    while (originIndex >= -1 && originIndex !in mAdvertIndexList) originIndex--
                    if (originIndex == -1) {
                        if (!isAd(currentList[0])) leftInsertIndex = 0
                    } else if (originIndex >= 0) {
                        val insertIndex = currentList.indexOf(originList[originIndex]) + 1
                        // Index 0 is left to the -1 branch, and a slot already followed by an ad
                        // gets no second one.
                        if (insertIndex in 1 until currentList.size && !isAd(currentList[insertIndex])) {
                            leftInsertIndex = insertIndex
                        }
                    }
                }
            } else {
                val originIndex = originList.indexOf(current)
                if (originIndex >= 0 && originIndex in mAdvertIndexList) {
                    val next = position + 1
                    rightInsertIndex = when {
                        next !in currentList.indices -> next
                        // On the first selection nothing goes straight after a slot item, and an
                        // ad already there blocks another; past the end, next means append.
                        isAd(currentList[next]) || scrollOrientState == 0 -> -1
                        else -> next
                    }
                } else if (originIndex >= 0) {
                    rightInsertIndex = insertAfterNextAdvert(originIndex)
                }
            }
        }

        var rightAddOk = false
        // Indices are computed on currentList and applied to resultList, so both must hold the
        // same items; an index outside currentList appends.
        if (scrollOrientState != 2 && rightInsertIndex > 0) {
            val adItem = obtainAdItem()
            if (adItem != null) {
                if (rightInsertIndex in currentList.indices) resultList.add(rightInsertIndex, adItem) else resultList.add(adItem)
                rightAddOk = true
                Logger2.log(TAG, "resultList.add scrollOrientState[$scrollOrientState] currentPos[$position]rightInsertIndex[$rightInsertIndex]", false)
            }
        }
        var leftAddOk = false
        if (scrollOrientState == 2 && leftInsertIndex in currentList.indices) {
            val adItem = obtainAdItem()
            if (adItem != null) {
                resultList.add(leftInsertIndex, adItem)
                leftAddOk = true
                Logger2.log(TAG, "resultList.add scrollOrientState[$scrollOrientState] currentPos[$position]leftInsertIndex[$leftInsertIndex]", false)
            }
        }
        if (leftAddOk || rightAddOk) {
            // Only one side can be filled per call, so the other entry of the array is -1.
            transformCallback(resultList, resultList.indexOf(current), arrayOf(leftInsertIndex, rightInsertIndex))
        }
        lastIndex = position
    }

    fun <T> updateAdvert(
        currentPosition: Int, originList: List<T>, resultList: MutableList<T>, currentList: List<T>,
        parseBannerAdToDeleteItem: (String) -> T, transformCallback: (List<T>, Int, Array<Int>) -> Unit
    ) = smartInsert(originList, resultList, currentList, currentPosition, parseBannerAdToDeleteItem, transformCallback)

    // The names the screens read the lists and the view cache under.
    fun getAdvertIndexList() = mAdvertIndexList
    fun getAdvertItemList() = mAdvertItemList
    fun getNativeAdvertCacheMap() = mNativeAdvertCacheMap
    /**
     * JvmName keeps this getter from clashing on the JVM with getNativeAdvertCacheMap().
     */
    @get:JvmName("nativeAdvertCacheMapValue")
    val nativeAdvertCacheMap get() = mNativeAdvertCacheMap
    fun getAdViewMap() = mNativeAdvertCacheMap
    fun getCachedAdItems() = mAdvertItemList
    fun getAdIndexList() = mAdvertIndexList
    fun obtainAdView() = createBannerView()
    fun prepareAdViews() = preloadBanner()
    fun <BaseBean> computeAdIndexes(originData: List<BaseBean>) = initAdvertIndexList(originData)
    /**
     * Clears only the slots; anchorIndex, lastIndex and the caches are kept.
     */
    fun resetState() = mAdvertIndexList.clear()
    /**
     * These delegated properties read and write the fields they point to, so scrollOrientState is
     * pendingCount and startPosition is anchorIndex.
     */
    var lastPosition by this::lastIndex
    var lastScrollTime by this::lastRefreshTime
    var scrollOrientState by this::pendingCount
    var startPosition by this::anchorIndex
}
