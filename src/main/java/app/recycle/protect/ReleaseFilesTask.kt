/*
 * Runs openFileListWorker on the given path list as a callable, returning false when it throws and
 * true otherwise.
 */
package app.recycle.protect

import app.recycle.worker.FolderSyncer
import java.util.concurrent.Callable

class ReleaseFilesTask(
    val openFileHelper: FolderSyncer,
    val fileList: ArrayList<String>
) : Callable<Any> {
    override fun call(): Any? {
        try {
            openFileHelper.openFileListWorker(fileList)
        } catch (e:Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
