package ads.cache

import android.util.Log
import app.settings.DebugConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.zalsafen.ad.AdsInit

class InterstitialAdCallback(
    val adMark: String,
    val callback: AdFillCallback?
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        log("showInterstitialAd onAdDismissedFullScreenContent interstitialAdMark=$adMark")

        callback?.onDismissed(adMark)
    }

    /**
     * A failure to show is reported, and the callback hears of it through onShowError.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        log("showInterstitialAd onAdFailedToShowFullScreenContent interstitialAdMark=$adMark")

        // When adError is null, code.toString() gives the text "null".
        AdsInit.instance.adCallback?.reportFailure(
            "detail_ad_interstitial_ad_fail",
            adError?.message,
            "",
            adError?.code.toString()
        )

        callback?.onShowError(adMark, adError?.message ?: "")
    }

    override fun onAdShowedFullScreenContent() {
        log("showInterstitialAd onAdShowedFullScreenContent interstitialAdMark=$adMark")

        // A show is tracked twice: as a detail event with adMark as accumulateTag, and through
        // onAdShow.
        AdsInit.instance.adCallback?.reportFailure(
            "detail_ad_interstitial_ad_show",
            "",
            adMark,
            ""
        )

        AdsInit.instance.adLoader?.onAdShow("interstitial", adMark)

        callback?.onShown(adMark)
    }

    /**
     * Impressions are not reported. Shows are counted in onAdShowedFullScreenContent.
     */
    override fun onAdImpression() {}

    private fun log(message: String) {
        if (DebugConfig.isDebug) {
            Log.d("CacheAdManager", message)
        }
    }
}
