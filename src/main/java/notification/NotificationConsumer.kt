package notification

import app.util2.Logger2
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import j.a.n.b

/**
 * 收到数值后输出日志
 */
class NotificationConsumer(handler: FileProtectHandler, value: Long) : b<Int> {

    /**
     * Only logs the value; the constructor arguments are not kept.
     */
    override fun accept(t: Int) {
        Logger2.debug("ConsumerNotification", t.toString(), true)
    }
}
