package ads.cache

import android.util.Log
import app.settings.DebugConfig
import com.google.android.gms.ads.AdListener
import com.zalsafen.ad.AdsInit

class BannerAdCallback(val adMark: String) : AdListener() {
    override fun onAdClicked() {
        if (DebugConfig.isDebug) {
            Log.d("CacheAdManager", "fillBannerAdCache onBannerClicked")
        }
        // A click is reported through reportFailure, with adMark as accumulateTag and empty error
        // fields.
        AdsInit.instance.adCallback?.reportFailure("detail_ad_banner_ad_click", "", adMark, "")
        AdsInit.instance.adLoader?.onAdEvent("banner", adMark)
    }
}
