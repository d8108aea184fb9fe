/*
 * Acts as an RxJava Consumer that logs each Int it receives, as text, at debug level under the tag
 * ConsumerNotification.
 */
package notification

import app.util2.Logger2
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import io.reactivex.functions.Consumer

/**
 * 收到数值后输出日志
 */
class NotificationConsumer(handler: FileProtectHandler, value: Long) : Consumer<Int> {

    override fun accept(t: Int) {
        Logger2.debug("ConsumerNotification", t.toString(), true)
    }
}
