/*
 * Loads exchange rates from remote config, falling back to the bundled exchange_rates.json asset
 * when the remote string is empty. It then parses the text with Gson and publishes the resulting
 * map into ExchangeRateManager.exchangeRates. ExchangeRateManager runs it on the IO dispatcher;
 * the scope argument is not used.
 */
package com.zalsafen.filebin.ad

import android.text.TextUtils
import app.util2.Logger2
import com.google.gson.Gson
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ad.bean.ExchangeRateBean
import com.zalsafen.filebin.base.ext.getAppContext
import kotlinx.coroutines.CoroutineScope
import java.io.BufferedReader
import java.io.InputStreamReader

class ExchangeRateManagerUpdateExchangeRateConfigClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var exchangeRatesString = RemoteConfig.getString(
            "exchange_rates", "")
        Logger2.log("ExchangeRateManager", "updateExchangeRateConfig1 exchangeRatesString=$exchangeRatesString, thread=${Thread.currentThread()}", false)
        if (TextUtils.isEmpty(exchangeRatesString)) {
            // Bundled asset as fallback; its lines are joined without separators
            exchangeRatesString = BufferedReader(InputStreamReader(getAppContext().assets?.open("exchange_rates.json")))
                .use { reader ->
                    val results = StringBuilder()
                    // Joining lines without separators is harmless for JSON, since raw line breaks
                    // can only appear as whitespace between tokens.
                    reader.lineSequence().forEach { results.append(it) }
                    results.toString()
                }
        }
        Logger2.log("ExchangeRateManager", "updateExchangeRateConfig2 exchangeRatesString=$exchangeRatesString, thread=${Thread.currentThread()}", false)
        if (!TextUtils.isEmpty(exchangeRatesString)) {
            // Nothing here catches parse errors, so malformed JSON propagates out to the caller of
            // updateExchangeRateConfig.
            val exchangeRateBean = Gson().fromJson(
                exchangeRatesString, ExchangeRateBean::class.java)
            ExchangeRateManager.instance.apply {
                exchangeRateBean?.exchange_rates?.run {
                    // A missing or empty exchange_rates map leaves the previously stored rates in
                    // place.
                    if (this.isNotEmpty()) {
                        exchangeRates = this
                    }
                }
            }
            Logger2.log("ExchangeRateManager", "updateExchangeRateConfig3 exchangeRateBean=$exchangeRateBean", false)
        }
    }
}
