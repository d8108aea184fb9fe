/*
 * Supplies the ad SDK host with the current top activity, the context, and app resources: the app
 * name, primary colour, launcher icon and a full-screen native ad theme. The entrance feature is
 * switched off: it reports disabled, title resource 0, an empty ad unit id, and a click handler
 * that does nothing.
 */
package app.market.event

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.app.TopActivityManager

/**
 * AdSdk的资源提供
 */
class ResourceProvider(@JvmField val context: Context) : ads.host.AdHost {
    override fun getActivity(): Activity? {
        // Passes through whatever activity the manager holds, so callers must handle null.
        return TopActivityManager.instance.topActivity
    }

    override fun getAdUnitId(): String {
        return ""
    }

    override fun isMoreEntranceEnabled(): Boolean {
        return false
    }

    /**
     * Returns the constructor context.
     */
    override fun getContext(): Context {
        return context
    }

    override fun entranceTitleRes(): Int {
        return 0
    }

    override fun bottomTitle(): Int {
        return R.string.app_name_main
    }

    override fun backgroundColor(): Int {
        // The colour is resolved through the context on every call rather than cached.
        return ContextCompat.getColor(context, R.color.colorPrimary)
    }

    override fun bottomLogoRes(): Int {
        return R.mipmap.ic_launcher
    }

    override fun themeRes(): Int {
        return R.style.FullNativeAdTheme
    }

    override fun onEntranceClick(activity: Activity) {
    }
}
