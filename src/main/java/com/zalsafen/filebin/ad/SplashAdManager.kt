/*
 * Turns the callback-based splash ad preload into a suspending call that yields whether the ad can
 * be shown.
 */
package com.zalsafen.filebin.ad

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 启动页广告管理类。
 */
object SplashAdManager {
    /**
     * 加载启动页广告：广告未启用时返回false，已就绪时返回true，否则挂起等待加载结果
     */
    suspend fun suspendLoadAd(splashAdPositionId: Int) : Boolean{
        if (FileBinAdManager.isAdEnabled()){
            // A ready ad returns true at once; otherwise the coroutine suspends until preloadAd
            // reports its result.
            return if (FileBinAdManager.isAdReady(splashAdPositionId)) true else suspendCancellableCoroutine {
                FileBinAdManager.preloadAd(splashAdPositionId){ adReady ->
                    it.resume(adReady)
                }
            }
        }
        return false
    }
}
