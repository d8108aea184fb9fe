/*
 * Holds five Double thresholds, one for each top-percent band named 10 through 50.
 */
package com.zalsafen.filebin.ad.bean

data class TopRevenueThresholdBean(
    val top10Percent: Double,
    val top20Percent: Double,
    val top30Percent: Double,
    val top40Percent: Double,
    val top50Percent: Double
)
