/*
 * An IP lookup result, with every field allowed to be null.
 */
package com.dornelia.proxy.model

data class IpInfoBean(
    val status: String?,
    val country: String?,
    val countryCode: String?,
    val region: String?

)
