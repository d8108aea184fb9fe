/*
 * Ad callback for the splash screen. On dismissal it lets the fragment jump and navigates home; on
 * display it records the show time for the splash position.
 */
package ui.common

import ads.cache.AdFillCallback
import app.ad.gate.RemoteConfig2
import app.util2.Logger2
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.module.splash.FragmentSplash

/**
 * 启动页广告的回调，广告关闭后跳转首页
 */
class SplashAdListener(val splashFragment: FragmentSplash) : AdFillCallback() {

    override fun onDismissed(adMark: String) {
        Logger2.debug("SplashViewModel", "toHome1", false)
        splashFragment.canJump = true
        splashFragment.toHome()
    }

    override fun onShown(adMark: String) {
        val position = AdDisplayConfigManager.getInstance().getPosition("splash")
        if (position != null) {
            // Keyed by position name, in epoch milliseconds.
            RemoteConfig2.lastShownTimes.put(position.position, System.currentTimeMillis())
        }
    }
}
