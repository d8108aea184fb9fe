package ads.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.zalsafen.ad.activity.CoverAdActivity
import com.zalsafen.ad.config.FullNativeAdClickConfigManager

class CoverAdLifecycleCallbacks : Application.ActivityLifecycleCallbacks{
    /**
     * Activity 创建时按广告网络读取配置，时长大于 0 则打开 CoverAdActivity 遮罩页
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The activity type picks the config key: AdMob's AdActivity, Audience Network's activity,
        // or "other" for every other activity created.
        val config = if (activity is AdActivity) {
            // admob
            FullNativeAdClickConfigManager.getInstance().getConfig("google admob native")
        } else if (activity is AudienceNetworkActivity) {
            // Facebook
            FullNativeAdClickConfigManager.getInstance()
                .getConfig("facebook native")
        } else {
            // 其他 adNetwork
            FullNativeAdClickConfigManager.getInstance()
                .getConfig("other")
        }
        // A zero or negative duration turns the cover page off.
        if (config.coverPageDurationInMilliSecond > 0) {
            val intent = Intent(activity, CoverAdActivity::class.java)
            // The duration goes under the "duration" extra in milliseconds. The cover page is
            // started from the newly created activity.
            intent.putExtra("duration", config.coverPageDurationInMilliSecond)
            activity.startActivity(intent)
        }
    }

    /**
     * Only creation matters. The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
