/*
 * Bundles a success flag with nullable per-position settings and ad ID lists.
 */
package com.zalsafen.filebin.ad.bean

import androidx.annotation.Keep

@Keep
data class AdDisplayConfigBean(
    val isOk: Boolean = false,
    val data: List<AdDataConfig>? = null,
    val adIdConfigs: List<AdIdConfig>? = null,
)
