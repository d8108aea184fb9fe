/*
 * Pairs an ad ID and its name, both nullable, with a required count.
 */
package com.zalsafen.filebin.ad.bean

import androidx.annotation.Keep

@Keep
data class AdIdConfig(
    val adIdName: String?,
    val adId: String?,
    val adCount: Int
)
