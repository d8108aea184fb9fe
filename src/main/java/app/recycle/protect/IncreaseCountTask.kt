/*
 * A callable wrapper around increaseCount that returns false only when increaseCount throws, and
 * true otherwise.
 */
package app.recycle.protect

import android.os.Message
import app.util2.Logger2
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import java.util.concurrent.Callable

/**
 * Under the worker lock, sets a connector's retry count to one above the file limit threshold.
 */
class IncreaseCountTask(
    val handler: FileProtectHandler,
    val connectorIndex: Int,
    val what: Int,
    val message: Message
) : Callable<Any> {
    val tag = this.javaClass.simpleName

    fun increaseCount(
        index: Int,
        what: Int,
        message: Message
    ): Boolean {
        // The worker lock is the same one FullRefreshRunnable holds while lowering retry counts,
        // so the two updates never interleave.
        synchronized(handler.workerLock) {
            val foldConnector = handler.connectors[index]
            if (foldConnector == null) {
                Logger2.debug(tag, "Err w $index o [$message]", false)
            } else {
                // Only what 102 changes anything; any other value leaves the count as it is, and
                // the call still returns true.
                if(what == 102) {
                    // With a threshold of 10 the count becomes 11, so IdleConnectorPredicate no
                    // longer treats this connector as below the limit.
                    foldConnector.retryCount = handler.fileLimitThreshold.toInt() + 1
                    Logger2.debug(tag, "increaseCount:"+foldConnector.retryCount, false)
                }
            }
        }
        return true
    }


    override fun call(): Any? {
        try {
            increaseCount(connectorIndex, what, message)
        } catch (e:Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

}
