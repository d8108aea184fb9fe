package app.revenue.ad.paid.event.util

import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.zalsafen.ad.AdsInit

/**
 * 广告收入上报：AdMob 的 paid 事件与 MAX 的 revenue 回调都交给 AdsInit 的 adLoader（onAdPaid）
 */
object FileUtils {
    fun onAdViewPaidEvent(adView: AdView, adType: String, adValue: AdValue) =
        reportPaid(adValue, adView.adUnitId ?: "", "", adType)

    fun onInterstitialPaidEvent(ad: InterstitialAd, adType: String, adValue: AdValue) =
        reportPaid(adValue, "", "", adType)

    fun onNativePaidEvent(adUnitId: String, ad: NativeAd, adType: String, adValue: AdValue) =
        reportPaid(adValue, adUnitId, ad.responseInfo?.mediationAdapterClassName ?: "", adType)

    fun reportAppOpenRevenue(ad: AppOpenAd, adType: String, adValue: AdValue) =
        reportPaid(adValue, "", "", adType)

    fun reportRewardedRevenue(ad: RewardedAd, adType: String, adValue: AdValue) =
        reportPaid(adValue, "", "", adType)

    fun reportRewardedInterstitialRevenue(ad: RewardedInterstitialAd, adType: String, adValue: AdValue) =
        reportPaid(adValue, "", "", adType)

    private fun reportPaid(adValue: AdValue, unitId: String, mediationClassName: String, adType: String) {
        AdsInit.getInstance().adLoader?.onAdPaid(
            adValue.valueMicros, adValue.precisionType.toString(), adValue.currencyCode ?: "",
            unitId, mediationClassName, adType
        )
    }
}

/** MAX 的收入以 USD 计 */
fun handleAppLovinRevenue(adType: String, ad: MaxAd) {
    AdsInit.getInstance().adLoader?.onAdPaid(
        (ad.revenue * 1_000_000).toLong(), "", "USD", "", ad.networkName ?: "", adType
    )
}
