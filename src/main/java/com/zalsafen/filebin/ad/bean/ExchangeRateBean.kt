/*
 * Holds rates against one base currency in a string-keyed map, plus two date strings.
 */
package com.zalsafen.filebin.ad.bean

data class ExchangeRateBean(
    val base_currency: String,
    val date: String,
    val exchange_rates: Map<String, Double>,
    val updated_at: String
)
