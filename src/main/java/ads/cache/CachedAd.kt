package ads.cache

class CachedAd<T>(val ad: T) {
    /**
     * Set once, when the wrapper is constructed.
     */
    val loadTime: Long = System.currentTimeMillis()

    fun isExpired(): Boolean {
        // Expired once more than 45 minutes (2,700,000 ms) have passed since loadTime.
        return (System.currentTimeMillis() - loadTime) > 45 * 60 * 1000 // 检查 45 分钟
    }

    override fun toString(): String {
        return "AdWrapper{" +
                "ad=" + ad +
                ", isAdInvalid=" + isExpired() +
                ", isShow=" + false +
                '}'
    }
}
