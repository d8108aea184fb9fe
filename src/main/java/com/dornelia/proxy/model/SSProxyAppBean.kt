/*
 * Holds an ok flag and a nullable list of entries, each with a country code, proxy, bypass and
 * rule flags, and optional package names that the individual property renders as one text block.
 */
package com.dornelia.proxy.model

data class SSProxyAppBean(

    val isOk: Boolean,

    val data: List<DataBean>?

) {

    data class DataBean(

        val simCountryCode: String?,

        val isProxyApp: Boolean = false,

        var isBypass: Boolean = false,

        var isRuleAll: Boolean = false,

        var packageNames: List<String>? = null,
    ) {

        // Package names joined line by line; empty when there are none
        var individual: String = ""
            get() {
                if (packageNames.isNullOrEmpty()) {
                    return ""
                }
                val builder = StringBuilder()
                // No newline follows the last name, so ["a", "b"] gives "a\nb".
                for (i in packageNames!!.indices) {
                    builder.append(packageNames!![i])
                    if (i != packageNames!!.size -1) {
                        builder.append("\n")
                    }
                }
                return builder.toString()
            }

    }
}
