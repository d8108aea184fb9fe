/*
 * Files each path's record into the protected map of the mount that findMount returns for it, as a
 * callable. This runs under the mount lock shared with FullRefreshRunnable.
 */
package app.recycle.protect

import app.recycle.folder.ProtectedFile
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import java.util.concurrent.Callable

class UpdateProtectedMapTask(
    val handler: FileProtectHandler,
    val protectedFileMap: HashMap<String, ProtectedFile>
) : Callable<Any> {

    fun addProtectedFiles(fileRecords: HashMap<String, ProtectedFile>): Boolean {
        synchronized(handler.mountLock) {
            for(path in fileRecords.keys) {
                // A path with no matching mount is skipped, and a path already in the mount's map
                // has its record replaced.
                handler.findMount(path)?.let {
                    it.protectedFiles[path] = fileRecords.getValue(path)
                }
            }
        }
        return true
    }

    override fun call(): Any? {
        try {
            addProtectedFiles(protectedFileMap)
        } catch (e:Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
