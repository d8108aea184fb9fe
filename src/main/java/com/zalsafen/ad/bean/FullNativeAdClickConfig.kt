/*
 * Holds parsed click and close-button settings for full-screen native ads, as an isOk flag plus a
 * list of DataConfig entries, each naming its adPlatform.
 */
package com.zalsafen.ad.bean

data class FullNativeAdClickConfig(
    val isOk: Boolean = false,
    val data: List<DataConfig>? = null
) {
    data class DataConfig(
        val adPlatform: String? = null,
        val leftTopCloseButtonSize: Int = 0,
        val canBack: Boolean = false,
        val bottomCloseButtonVisible: Boolean = false,
        val callToActionAnimate: Boolean = false,
        val widgetCanClick: Boolean = true,
        val isLeftTopCloseButtonLapped: Boolean = true,
        val callToActionSmaller: Boolean = false,
        val coverPageDurationInMilliSecond: Long = -1
    )
}
