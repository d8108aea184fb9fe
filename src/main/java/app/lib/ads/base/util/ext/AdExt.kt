package app.lib.ads.base.util.ext

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalsafen.ad.view.AbstractBannerAdViewLayout

/** 广告类型名（日志用）：0 原生，1 插屏，2/3 Banner，10 开屏，20 激励视频，30 激励插屏 */
fun Int.adTypeName(): String = when (this) {
    0 -> "native"
    1 -> "interstitial"
    2 -> "banner"
    3 -> "mrec"
    10 -> "splash"
    20 -> "reward"
    30 -> "reward_interstitial"
    else -> "unknown($this)"
}

/** 广告尺寸名（日志与缓存标签用） */
fun Int.sizeTypeName(): String = when (this) {
    0 -> "small"
    1 -> "small_result"
    2 -> "list"
    100 -> "main_banner"
    200 -> "medium"
    202 -> "medium_style2"
    300 -> "full"
    302 -> "full2"
    else -> "size($this)"
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** 广告位标记：广告位，有页面标记时接在后面 */
fun buildAdMark(positionKey: String, pageMark: String): String =
    if (pageMark.isEmpty()) positionKey else "${positionKey}_$pageMark"

/** 用广告位的 banner 布局包住广告 View */
fun wrapBannerView(context: Context, clazz: Class<out AbstractBannerAdViewLayout>, adView: View): View? =
    clazz.getConstructor(Context::class.java).newInstance(context).apply {
        adView.removeFromParent()
        bindAdView(adView)
    }

/** 清空容器，放入包好的 banner 广告 */
fun ViewGroup.bindBannerView(clazz: Class<out AbstractBannerAdViewLayout>, adView: View) {
    val layout = wrapBannerView(context, clazz, adView) ?: return
    removeAllViews()
    addView(layout)
}
