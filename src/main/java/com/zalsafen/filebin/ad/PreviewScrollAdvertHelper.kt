package com.zalsafen.filebin.ad

import android.view.View
import base.module.common.ad.config.RemoteConfig2
import base.module.common.app.AppHolder
import base.module.common.util.Logger2
import java.io.Closeable
import java.util.LinkedList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

//预览列表 广告辅助类
class PreviewScrollAdvertHelper {
    private val TAG = PreviewScrollAdvertHelper::class.java.simpleName
    private val defaultInterval = 3
    private var listAdInterval = 0
    private var pendingCount = 0
    internal var lastRefreshTime = 0L
    internal val mNativeAdvertCacheMap by lazy { mutableMapOf<String, View>() }
    internal val mAdvertItemList by lazy { LinkedList<Any>() }
    private val mainScope by lazy { MainScope() }
    val maxAdvertCount = 3
    val secondaryStep = 2
    val initialIndex = 1
    var anchorIndex = -1
    var originalPos = -1
    val mAdvertIndexList by lazy { mutableListOf<Int>() }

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
        if (mAdvertIndexList.isNotEmpty()) {
            return
        }
        if (anchorIndex < 0 || originData.isEmpty() || originData.size < listAdInterval) {
            return
        }
        val originSize = originData.size
        val maxIndex = originData.size - 1
        if (anchorIndex !in 0..maxIndex) {
            return
        }
        var originIndex = anchorIndex - 1
        // 循环不重复插入
        mAdvertIndexList.add(originIndex)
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
    internal fun updateAdInterval() {
        if (listAdInterval <= 0) {
            val adPosition =
                AdDisplayConfigManager.getInstance().getPosition("preview_page_banner")
            listAdInterval = adPosition?.listAdInterval ?: defaultInterval
            if (listAdInterval <= 0) {
                listAdInterval = defaultInterval
            }
        }
    }

    internal fun createBannerView(): View? {
        val position = AdDisplayConfigManager.getInstance()
            .getPosition("preview_page_banner")
        if (RemoteConfig2.isPositionEnabled(position)) {
            return FileBinAdManager.pollUnifiedBannerAdView(
                AppHolder.sRealInstance.context,
                "preview_page_banner"
            )
        }
        return null
    }
}
