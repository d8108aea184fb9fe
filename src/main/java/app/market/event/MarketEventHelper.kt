/*
 * Turns ad show and ad paid callbacks into one-time marketing events and revenue events. onAdShow
 * feeds each show into three separate counters, and each counter keeps a count key and an
 * already-uploaded flag in PrefsHolder.Preferences. A show is counted only while the current time
 * is within 24 hours of the stored install timestamp. onAdPaid converts micros into USD with the
 * cached exchange rates, then passes the amount to AnalyticsManager and
 * TopRevenueThresholdManager.
 */
package app.market.event

import ads.host.AdEventListener
import app.prefs.PrefsHolder
import app.util2.Logger2
import com.zalsafen.filebin.ad.ExchangeRateManager
import com.zalsafen.filebin.ad.TopRevenueThresholdManager
import com.zalsafen.filebin.analytics.AnalyticsManager

/**
 * 市场效果相关事件
 */
class MarketEventHelper : AdEventListener {

    override fun onAdShow(type: String?, position: String?) {
        val logMark = "onAdShow"
        Logger2.logExt(TAG, "$logMark type=$type position=$position", false)

        // banner、native广告只统计指定位置的展示次数
        var countShowTimes = true
        // Only banner and native shows are filtered here, and they count only at the three named
        // positions. A null position is excluded too. Every other type, including null, counts.
        if (type == "banner" || type == "native") {
            if (position == null) {
                countShowTimes = false
            }
            else if (position != "preview_page_banner" &&
                    position != "deep_scan_recover_detail_banner" &&
                    position != "recover_success_banner") {
                Logger2.logExt(TAG, "$logMark not because is banner", false)
                countShowTimes = false
            }
        }

        if (countShowTimes) {
            dealShowTimes(logMark)
        }
        // These two counters run whatever countShowTimes decided, so a single show can advance up
        // to three counters.
        onSpecialAdShow(type, position)
        onSplashAdShow(type, position)
    }

    override fun onAdEvent(type: String?, position: String?) {
        // not implement;
    }

    override fun onAdPaid(
        micros: Long,
        precisionType: String,
        currencyCode: String,
        unitId: String,
        mediationClassName: String,
        format: String
    ) {
        // Zero-value callbacks send no revenue event.
        if (micros == 0L) {
            return
        }

        val exchangeRateCache = ExchangeRateManager.instance.exchangeRates
        // For any currency other than USD, a missing rate gives null, and the let block is
        // skipped. No revenue is reported then.
        val exchangeRate = if (currencyCode == "USD") 1.0 else exchangeRateCache[currencyCode]
        // The rate is used as units of the currency per USD. For example, 2,500,000 micros of EUR
        // at a rate of 0.9 gives 2,500,000 / (1,000,000 × 0.9) ≈ 2.78 USD. 1000000 * it is already
        // a Double, so the product cannot overflow as an Int.
        exchangeRate?.let {
            //金额以USD为单位
            val moneyInUSD= micros / (1000000 * it)
            //分析事件以及Ads-Revenue事件上传
            sendAdPayEvent(moneyInUSD, precisionType, currencyCode, unitId, mediationClassName)
            TopRevenueThresholdManager.getInstance().dealTCPAEvent(moneyInUSD)
            TopRevenueThresholdManager.getInstance().dealTROASEvent(moneyInUSD)
        }
    }

    /**
     * 每次广告回调
     */
    private fun dealShowTimes(logMark: String) {
        // Once the flag is set, the method returns before the counter is read or written, so the
        // event fires at most once per install.
        val haveUpload = PrefsHolder.Preferences.getBoolean(SP_HAVE_UPLOAD_AD_SHOW_TIMES, false)
        if (haveUpload) {
            Logger2.logExt(TAG, "$logMark haveUpload", false)
            return
        }

        val appInstalledTimestamp = PrefsHolder.Preferences.getLong(SP_APP_INSTALLED_TIMESTAMP, 0L)
        val currentTimestamp = System.currentTimeMillis()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. If no install timestamp is stored, the default 0
        // makes the elapsed time far larger than this, so nothing is counted.
        if (currentTimestamp - appInstalledTimestamp > 24 * 60 * 60 * 1000) {
            Logger2.logExt(TAG, "$logMark time out", false)
            return
        }

        // plus 1 and save
        val times = PrefsHolder.Preferences.getInt(SP_AD_SHOW_TIMES, 0)
        val currentTimes = times + 1
        Logger2.logExt(TAG, "$logMark adShowTimes=$currentTimes", false)

        // The event fires on exactly the eighth counted show. The flag is saved before the event
        // is recorded.
        if (currentTimes == 8) {
            PrefsHolder.Preferences.putBoolean(SP_HAVE_UPLOAD_AD_SHOW_TIMES, true)
            AnalyticsManager.getInstance().recordMarketEvent(EVENT_NAME_8_SHOW_TIMES, "fb_mobile_level_achieved")
            Logger2.logExt(TAG, "$logMark upload ten times", false)
        }

        // The count is saved even on the show that fires the event. After that it stays at 8,
        // because the flag stops later calls.
        PrefsHolder.Preferences.putInt(SP_AD_SHOW_TIMES, currentTimes)
    }

    /**
     * 插屏、splash、reward广告被激活展示次数达到6次
     */
    private fun onSpecialAdShow(type: String?, position: String?) {
        val logMark = "onSpecialAdShow"
        Logger2.logExt(TAG, "$logMark type=$type position=$position", false)
        // Only the type is checked here, and the position is ignored.
        if (type != "interstitial"
                && type != "splash"
                && type != "reward") {
            Logger2.logExt(TAG, "$logMark not because type not match", false)
            return
        }

        val haveUpload = PrefsHolder.Preferences.getBoolean(SP_HAVE_UPLOAD_SPECIAL_AD_SHOW_TIMES, false)
        if (haveUpload) {
            Logger2.logExt(TAG, "$logMark haveUpload", false)
            return
        }

        val appInstalledTimestamp = PrefsHolder.Preferences.getLong(SP_APP_INSTALLED_TIMESTAMP, 0L)
        val currentTimestamp = System.currentTimeMillis()
        // This is the same 24-hour install window that dealShowTimes uses.
        if (currentTimestamp - appInstalledTimestamp > 24 * 60 * 60 * 1000) {
            Logger2.logExt(TAG, "$logMark time out", false)
            return
        }

        // plus 1 and save
        val times = PrefsHolder.Preferences.getInt(SP_SPECIAL_AD_SHOW_TIMES, 0)
        val currentTimes = times + 1
        Logger2.logExt(TAG, "$logMark adShowTimes=$currentTimes", false)

        // The event fires on the sixth counted interstitial, splash or reward show.
        if (currentTimes == TIMES_SIX) {
            PrefsHolder.Preferences.putBoolean(SP_HAVE_UPLOAD_SPECIAL_AD_SHOW_TIMES, true)
            AnalyticsManager.getInstance().recordMarketEvent(EVENT_NAME_SPECIAL_6_SHOW_TIMES, "fb_mobile_achievement_unlocked")
            Logger2.logExt(TAG, "$logMark upload six times", false)
        }

        PrefsHolder.Preferences.putInt(SP_SPECIAL_AD_SHOW_TIMES, currentTimes)
    }

    /**
     * spalsh广告被激活展示次数达到3次
     */
    private fun onSplashAdShow(type: String?, position: String?) {
        val logMark = "onSplashAdShow"
        Logger2.logExt(TAG, "$logMark type=$type position=$position", false)
        // Only the position is checked here, and the type is ignored. So an interstitial shown at
        // position "splash" counts here and also in onSpecialAdShow.
        if (position != "splash" && position != "enter_app") {
            Logger2.logExt(TAG, "$logMark position not match", false)
            return
        }

        val haveUpload = PrefsHolder.Preferences.getBoolean(SP_HAVE_UPLOAD_SPLASH_AD_SHOW_TIMES, false)
        if (haveUpload) {
            Logger2.logExt(TAG, "$logMark haveUpload", false)
            return
        }

        val appInstalledTimestamp = PrefsHolder.Preferences.getLong(SP_APP_INSTALLED_TIMESTAMP, 0L)
        val currentTimestamp = System.currentTimeMillis()
        if (currentTimestamp - appInstalledTimestamp > 24 * 60 * 60 * 1000) {
            Logger2.logExt(TAG, "$logMark time out", false)
            return
        }

        // plus 1 and save
        val times = PrefsHolder.Preferences.getInt(SP_SPLASH_AD_SHOW_TIMES, 0)
        val currentTimes = times + 1
        Logger2.logExt(TAG, "$logMark adShowTimes=$currentTimes", false)

        // The event fires on the third counted show at "splash" or "enter_app".
        if (currentTimes == TIMES_THREE) {
            PrefsHolder.Preferences.putBoolean(SP_HAVE_UPLOAD_SPLASH_AD_SHOW_TIMES, true)
            AnalyticsManager.getInstance().recordMarketEvent(EVENT_NAME_SPLASH_3_SHOW_TIMES, "fb_mobile_add_to_wishlist")
            Logger2.logExt(TAG, "$logMark upload 3 times", false)
        }

        PrefsHolder.Preferences.putInt(SP_SPLASH_AD_SHOW_TIMES, currentTimes)
    }

    /**
     * 打上广告收入付费
     */
    private fun sendAdPayEvent(
        moneyInUSD: Double,
        precisionType: String,
        currencyCode: String,
        unitId: String,
        mediationClassName: String
    ) {
        // Every converted payment is reported. The new-user variant is also sent while the install
        // is inside the 24-hour window.
        AnalyticsManager.getInstance().sendAdPayEvent(moneyInUSD, precisionType, currencyCode, unitId, mediationClassName)
        if (isNewUser()) {
            AnalyticsManager.getInstance().sendNewUserAdPayEvent(moneyInUSD, precisionType, currencyCode, unitId, mediationClassName)
        }
    }

    /*
    是否为用户安装24小时内
    */
    private fun isNewUser(): Boolean {
        val appInstalledTimestamp = PrefsHolder.Preferences.getLong(SP_APP_INSTALLED_TIMESTAMP, 0L)
        val currentTimestamp = System.currentTimeMillis()
        // The check uses > and not >=, so exactly 86,400,000 ms after install still counts as a
        // new user. With no stored timestamp the result is false.
        if (currentTimestamp - appInstalledTimestamp > 24 * 60 * 60 * 1000) {
            return false
        }

        return true
    }

    companion object {

        private const val TAG = "MarketEventHelper"

        /**
         * Each counter has a pair of keys: the upload flag and its running count.
         */
        private const val SP_HAVE_UPLOAD_AD_SHOW_TIMES = "sp_have_upload_full_ad_show_times"
        private const val SP_AD_SHOW_TIMES = "sp_ad_show_times"

        private const val SP_HAVE_UPLOAD_SPECIAL_AD_SHOW_TIMES = "sp_have_upload_special_ad_show_times"
        private const val SP_SPECIAL_AD_SHOW_TIMES = "sp_special_ad_show_times"

        private const val SP_HAVE_UPLOAD_SPLASH_AD_SHOW_TIMES = "sp_have_upload_splash_ad_show_times"
        private const val SP_SPLASH_AD_SHOW_TIMES = "sp_splash_ad_show_times"

        /**
         * This class only reads this key. The three counters and isNewUser all take their 24-hour
         * window from it.
         */
        private const val SP_APP_INSTALLED_TIMESTAMP = "sp_app_installed_timestamp"

        /**
         * These public event names are passed to recordMarketEvent along with the fb_mobile_* name
         * that goes with each one.
         */
        const val EVENT_NAME_8_SHOW_TIMES = "market_event_action_3"

        const val EVENT_NAME_SPECIAL_6_SHOW_TIMES = "market_event_action_1"

        const val EVENT_NAME_SPLASH_3_SHOW_TIMES = "market_event_action_6"

        private const val TIMES_THREE = 3

        private const val TIMES_SIX = 6
    }
}
