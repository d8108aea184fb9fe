package com.zalsafen.filebin.ad

import android.text.TextUtils
import app.util2.Logger2
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ad.bean.TopRevenueThresholdBean
import d.g.a.a.h.m_2
import d.k.e.i_2

class TopRevenueThresholdManager {
    /**
     * Index order is top50, top40, top30, top20, top10, matching the assignments in updateConfig.
     */
    private val topRevenueThresholds: Array<Double> = arrayOf(0.04, 0.06, 0.08, 0.13, 0.22)

    companion object {
        // One shared instance, created on first use under a lock.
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
            // An empty remote value keeps the current thresholds.
            if (!TextUtils.isEmpty(topRevenueThresholdString)) {
                val topRevenueThresholdBean = m_2.o0(TopRevenueThresholdBean::class.java).cast(
                    i_2().e(
                        topRevenueThresholdString,
                        TopRevenueThresholdBean::class.java
                    )
                )
                getInstance().let {
                    // The array is overwritten in place. A null result leaves all five previous
                    // values unchanged.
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
