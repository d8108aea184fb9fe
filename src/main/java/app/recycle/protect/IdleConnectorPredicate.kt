package app.recycle.protect

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import io.reactivex.functions.Predicate
import java.io.File

// Returns whether any connector slot is empty or still below the file limit threshold
class IdleConnectorPredicate(val handler: FileProtectHandler) :
    Predicate<File> {
    /**
     * True if any slot is null or below the threshold. An empty slot list, or an exception partway
     * through, gives false.
     */
    override fun test(file: File): Boolean {
        try {
            for (connector in handler.connectors) {
                if (connector == null || connector.retryCount < handler.fileLimitThreshold) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
