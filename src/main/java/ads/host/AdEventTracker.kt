package ads.host

/**
 * 广告事件跟踪器
 */
interface AdEventTracker {
    fun onError(error: Exception)

    /**
     * Callers also send show, click and reward events here, with empty error fields.
     */
    fun reportFailure(
        event: String,
        errorMsg: String?,
        accumulateTag: String?,
        errorCode: String?
    )
}
