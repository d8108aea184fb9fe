/*
 * Tracks ad revenue in USD in preferences and sends analytics events when it crosses set amounts.
 * dealTCPAEvent keeps a per-day total and reports each of five thresholds crossed. dealTROASEvent
 * reports and resets a running total each time it reaches 0.01. Thresholds start from built-in
 * values, and updateConfig overwrites them in place on the shared instance with values from remote
 * config.
 */
package com.zalsafen.filebin.ad

import android.text.TextUtils
import app.prefs.PrefsHolder
import app.util2.Logger2
import com.google.gson.Gson
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ad.bean.TopRevenueThresholdBean
import com.zalsafen.filebin.analytics.AnalyticsManager

class TopRevenueThresholdManager {
    /**
     * Indices 0 to 4 map to the Top50 to Top10 event names; updateConfig writes into this array,
     * so every later call sees the new values.
     */
    private val topRevenueThresholds: Array<Double> = arrayOf(0.04, 0.06, 0.08, 0.13, 0.22)

    /**
     * 当天累计的广告收入每跨过一档阈值（top50% … top10%），上报一次该档的事件
     */
    fun dealTCPAEvent(moneyInUSD: Double) {
        // Whole days since the epoch in UTC; when the stored day differs, the total starts again
        // from 0.
        val day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L)
        val before = if (PrefsHolder.prefs.getLong(SP_TCPA_DAY, -1L) == day) {
            PrefsHolder.prefs.getString(SP_TCPA_REVENUE, "0").toDoubleOrNull() ?: 0.0
        } else 0.0
        val total = before + moneyInUSD
        PrefsHolder.prefs.putLong(SP_TCPA_DAY, day)
        PrefsHolder.prefs.putString(SP_TCPA_REVENUE, total.toString())
        // One call can fire several events. Example: before 0.05 plus 0.04 gives a total of 0.09,
        // which crosses 0.06 and 0.08 (indices 1 and 2) and sends Top40Percent and Top30Percent.
        topRevenueThresholds.forEachIndexed { index, threshold ->
            if (before < threshold && total >= threshold) {
                AnalyticsManager.getInstance().recordEvent("AdLTV_OneDay_Top${50 - index * 10}Percent", total.toString())
            }
        }
    }

    /**
     * 累计广告收入满 0.01 USD 时上报一次并清零
     */
    fun dealTROASEvent(moneyInUSD: Double) {
        val total = (PrefsHolder.prefs.getString(SP_TROAS_REVENUE, "0").toDoubleOrNull() ?: 0.0) + moneyInUSD
        // Example: a stored 0.004 plus 0.007 gives 0.011, which is sent whole, and the store is
        // reset to "0"; no remainder is carried over.
        if (total >= 0.01) {
            AnalyticsManager.getInstance().recordEvent("Total_Ads_Revenue_001", total.toString())
            PrefsHolder.prefs.putString(SP_TROAS_REVENUE, "0")
        } else {
            PrefsHolder.prefs.putString(SP_TROAS_REVENUE, total.toString())
        }
    }

    companion object {
        private const val SP_TCPA_DAY = "sp_tcpa_revenue_day"
        private const val SP_TCPA_REVENUE = "sp_tcpa_revenue"
        private const val SP_TROAS_REVENUE = "sp_troas_revenue"

        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TopRevenueThresholdManager() }

        @JvmStatic
        fun getInstance(): TopRevenueThresholdManager {
            return instance.value
        }

        @JvmStatic
        fun updateConfig() {
            val topRevenueThresholdString = RemoteConfig.getString("top_revenue_threshold", "")
            Logger2.debug(
                "TopRevenueThresholdManager",
                "updateTopRevenueThresholdConfig topRevenueThresholdString=$topRevenueThresholdString, thread=${Thread.currentThread()}",
                false
            )
            // An empty config leaves the thresholds as they are; Gson's fromJson throws on
            // malformed JSON, and nothing here catches it.
            if (!TextUtils.isEmpty(topRevenueThresholdString)) {
                val topRevenueThresholdBean = Gson().fromJson(
                    topRevenueThresholdString,
                    TopRevenueThresholdBean::class.java
                )
                getInstance().let {
                    if (null != topRevenueThresholdBean) {
                        it.topRevenueThresholds[0] = topRevenueThresholdBean.top50Percent
                        it.topRevenueThresholds[1] = topRevenueThresholdBean.top40Percent
                        it.topRevenueThresholds[2] = topRevenueThresholdBean.top30Percent
                        it.topRevenueThresholds[3] = topRevenueThresholdBean.top20Percent
                        it.topRevenueThresholds[4] = topRevenueThresholdBean.top10Percent
                    }
                }
                Logger2.debug(
                    "TopRevenueThresholdManager",
                    "updateTopRevenueThresholdConfig topRevenueThresholdBean=$topRevenueThresholdBean",
                    false
                )
            }
        }
    }
}
