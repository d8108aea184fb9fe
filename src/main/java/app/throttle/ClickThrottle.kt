package app.throttle

object ClickThrottle {

    /**
     * Zero means never called, so the first call always returns true.
     */
    var lastTime = 0L

    // True when more than [interval] ms passed since the previous call; every call restarts the timer.
    fun isCooldownElapsed(interval: Long): Boolean {
        return if (lastTime == 0L || (System.currentTimeMillis() - lastTime) > interval) {
            lastTime = System.currentTimeMillis()
            true
        } else {
            lastTime = System.currentTimeMillis()
            false
        }
    }
}
