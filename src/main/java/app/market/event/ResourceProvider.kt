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
    /**
     * Returns whatever activity is currently on top, or null when none is tracked.
     */
    override fun getActivity(): Activity? {
        return TopActivityManager.getInstance().topActivity
    }

    override fun getAdUnitId(): String {
        return ""
    }

    /**
     * Always reports disabled.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Returns the constructor context, not the one later passed to initialize.
     */
    override fun getContext(): Context {
        return context
    }

    override fun getRetryCount(): Int {
        return 0
    }

    override fun getMaxCacheSize(): Int {
        return R.string.app_name_main
    }

    override fun getCacheSize(): Int {
        return ContextCompat.getColor(context, R.color.colorPrimary)
    }

    override fun getTimeout(): Int {
        return R.mipmap.ic_launcher
    }

    override fun getRefreshInterval(): Int {
        return R.style.FullNativeAdTheme
    }

    /**
     * Does nothing.
     */
    override fun initialize(context: Context) {
    }
}
