package ads.cache

/**
 * 广告展示状态回调
 */
open class AdFillCallback {
    /**
     * Empty defaults let callers override only the states they need.
     */
    open fun onDismissed(adMark: String) {}

    open fun onShown(adMark: String) {}

    open fun onRewarded(adMark: String) {}

    open fun onShowError(adMark: String, message: String) {}

    open fun onAdfill(adMark: String) {}

}
