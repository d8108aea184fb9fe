/*
 * Adapts FileBinAdManager to the news module's AdController, covering loading, refilling, banner
 * views and an interstitial shown before a page closes.
 */
package com.zalsafen.filebin.base.app.news

import android.content.Context
import android.view.View
import com.zalsafen.filebin.ad.FileBinAdManager
import app.news.ad.manager.AdController
import ads.cache.AdFillCallback
import app.trash.host.AppHolder

object MyAdvertProvider : AdController {
    override fun load(onAdLoad: () -> Unit, onAdError: (String) -> Unit) {
        // The boolean result picks which of the two lambdas runs, and a failure passes only a
        // fixed message.
        FileBinAdManager.directLoadAds(0, 200) {
            if (it) {
                onAdLoad()
            } else {
                onAdError("load ad failed")
            }
        }
    }
    override fun release() {
       FileBinAdManager.checkLoadAds(0, 200)
    }
    override fun createAdView(context: Context): View? {
        // The context argument is ignored; the banner is built from the application context
        // instead.
        return FileBinAdManager.pollUnifiedBannerAdView(AppHolder.sRealInstance.context, "news_list_banner")
    }

    /**
     * Returns the result of showInterstitialAd, and onPageFinished runs only after the ad is
     * dismissed.
     */
    override fun requestPageFinished(onPageFinished: () -> Unit): Boolean {
        return FileBinAdManager.showInterstitialAd(
            "back_home_interstitial", object : AdFillCallback() {
                override fun onDismissed(adMark: String) {
                    onPageFinished()
                }
            })
    }
}
