/*
 * Serves as an Rx filter over scanned files.
 */
package app.recycle.protect

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import io.reactivex.functions.Predicate
import java.io.File

// Returns whether the first mount matching this file's path is not disabled
class ProtectedFilePredicate(val handler: FileProtectHandler) :
    Predicate<File> {

    override fun test(filepath: File): Boolean {
        try {
            // Mounts are checked in list order, so an earlier match decides even if later mounts
            // also match.
            for (mount in handler.mounts) {
                if (mount.matchesPath(filepath.absolutePath)) {
                    return !mount.disabled
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // False is returned both when no mount matches and when the loop throws.
        return false
    }
}
