package base.app.common.ad.launch.state

import java.util.concurrent.atomic.AtomicBoolean

/** Ad-launch state: set once the loading animation before a launch ad has played. */
object AdContext {
    val launchAdReady = AtomicBoolean(false)
}
