package com.zalsafen.filebin.ad

import kotlin.LazyThreadSafetyMode

class ExchangeRateManager private constructor() {

    companion object {
        val instance: ExchangeRateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExchangeRateManager()
        }
    }

    var exchangeRates: Map<String, Double> = HashMap()
}
