/*
 * Holds the settings for one ad position, which is fixed once built, while the other settings can
 * change. syncData copies another config's values into this instance in place.
 */
package com.zalsafen.filebin.ad.bean

import androidx.annotation.Keep

@Keep
data class AdDataConfig(
    val adPosition: String,
    var adType: Int = 0,
    var adSwitch: Boolean = true,
    var adIntervalInSeconds: Int = 0,
    var listAdInterval: Int = 3,
    var listAdMaxSize: Int = 6,
) {
    // Copies every setting except the position from another config
    fun syncData(other: AdDataConfig) {
        // Assigning the fields in place keeps this same object, so any code holding a reference
        // sees the new values.
        adType = other.adType
        adSwitch = other.adSwitch
        adIntervalInSeconds = other.adIntervalInSeconds
        listAdInterval = other.listAdInterval
        listAdMaxSize = other.listAdMaxSize
    }
}
