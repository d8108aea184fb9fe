/*
 * Response listing proxy nodes, each with a link, a country and the weights used to rank it.
 */
package com.dornelia.proxy.model

import java.util.Random

data class SSNodeResult(
    val ok: Boolean = false,
    val proxyApps: Boolean = false,
    val data: List<DataBean>? = null
) {
    data class DataBean(
        val link: String?  = null,
        val country: String?  = null,
        val quality: Int = 0,
        val weight: Int = 0,
        val isShow: Boolean = false
    ) :Comparable<DataBean> {

        /**
         * Declared in the body, so equals, hashCode and copy ignore it.
         */
        var calWeight: Int = 0

        fun calRealWeight() {
            if (weight <= 0) {
                calWeight = weight
                return
            }
            val random = Random()
            calWeight = random.nextInt(weight)
        }


        /**
         * Sorts by calWeight in descending order, so calRealWeight must run on each item first;
         * weights 10 and 5 draw from 0–9 and 0–4, so the heavier node usually comes first.
         */
        override fun compareTo(other: DataBean): Int {
            return other.calWeight - this.calWeight
        }

    }
}
