package ads.host

/**
 * 广告事件监听器
 */
interface AdEventListener {
    /**
     * 上报简单事件
     */
    fun onAdShow(type: String?, position: String?)

    /**
     * 上报详细事件
     */
    fun onAdPaid(
        micros: Long,
        precisionType: String,
        currencyCode: String,
        unitId: String,
        mediationClassName: String,
        format: String
    )

    /**
     * 上报广告行为
     */
    fun onAdEvent(type: String?, position: String?)
}
