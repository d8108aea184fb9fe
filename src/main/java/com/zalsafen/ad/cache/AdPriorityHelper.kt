/*
 * Builds ad-type fallback orders by putting a requested type first, followed by the splash order
 * 10, 1, 0, 2 without repeating that type.
 */
package com.zalsafen.ad.cache

internal object AdPriorityHelper {

    // Ad types: 0 native, 1 interstitial, 2 banner, 10 splash
    private val splashAdPriority by lazy {
        mutableListOf<Int>().apply {
            add(10)
            add(1)
            add(0)
            add(2)
        }
    }
    val priorityList = lazy {
        mutableListOf<Int>().apply {
            add(1)
            add(0)
            add(2)
        }
    }
    val simpleFullAdPriority by lazy {
        mutableListOf<Int>().apply {
            add(0)
            add(2)
        }
    }

    /**
     * Returns a fresh list on each call. For example, overType 0 gives [0, 10, 1, 2], and an
     * unlisted 20 gives [20, 10, 1, 0, 2].
     */
    fun buildPriorityList(overType: Int): MutableList<Int> {
        val st = splashAdPriority
        val res = mutableListOf<Int>()
        res.add(overType)
        st.forEach {
            if (it != overType) res.add(it)
        }
        return res
    }

    fun getAdPriorityList(overType: Int) = buildPriorityList(overType)
}
