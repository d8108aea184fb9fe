package com.zalsafen.filebin.ad

// Preloads the first ads once ad initialization has completed
object AdInitializationInitAdCompleteClosure : () -> Unit {
    override fun invoke() {
        FileBinAdManager.checkLoadAdsForPosition("top_item_banner")
        FileBinAdManager.checkLoadAdsForPosition("back_home_interstitial")
        FileBinAdManager.checkLoadAds(20, 0)
        FileBinAdManager.checkLoadAds(2, 200)
        FileBinAdManager.checkLoadAds(0, 200)
    }
}
