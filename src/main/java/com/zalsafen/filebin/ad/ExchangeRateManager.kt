/*
 * Holds currency exchange rates in a singleton and refreshes them on the IO dispatcher by running
 * the update closure, which replaces exchangeRates.
 */
package com.zalsafen.filebin.ad

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class ExchangeRateManager private constructor() {

    companion object {
        val instance: ExchangeRateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExchangeRateManager()
        }
    }

    /**
     * Starts empty. It is replaced as a whole map, never edited in place.
     */
    var exchangeRates: Map<String, Double> = HashMap()

    /**
     * 汇率：远程配置，为空时读 assets/exchange_rates.json
     */
    suspend fun updateExchangeRateConfig() = withContext(Dispatchers.IO) {
        ExchangeRateManagerUpdateExchangeRateConfigClosure().invoke(this)
    }
}
