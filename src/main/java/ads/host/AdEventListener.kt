package ads.host

/**
 * 广告事件监听器
 */
interface AdEventListener {
    /**
     * 上报简单事件
     */
    fun reportEvent(event: String, scenario: String)

    /**
     * 上报详细事件
     */
    fun reportDetailedEvent(
        timestampMS: Long,
        event: String,
        adType: String,
        adId: String,
        scenario: String,
        value: String
    )

    /**
     * 上报广告行为
     */
    fun reportAdAction(action: String, adId: String)
}
