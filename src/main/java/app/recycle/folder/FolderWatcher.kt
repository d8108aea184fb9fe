/*
 * Watches one existing folder for a named child directory on behalf of a FolderRule. When that
 * child is created it stops the rule's watcher, then either checks the rule's folder or calls
 * startWatching to move one level deeper. When the watched folder itself is deleted, the rule
 * walks up again from its own path.
 */
package app.recycle.folder

import android.os.FileObserver
import java.io.File

class FolderWatcher(var parentPath:String, val mSpecialFolder:FolderRule?, val fileName:String) {
    var observer: FileObserver = object: FileObserver(parentPath) {
        override fun onEvent(event: Int, path: String?) {
            // The event test is exact equality, so an event that also carries any other bit is
            // ignored.
            if (event == 1073742080 && path != null && path == fileName) { // CREATE of a directory (IN_ISDIR flag set)
                val childFile = "$parentPath/$fileName"
                if (mSpecialFolder == null) throw NullPointerException("mSpecialFolder == null")
                mSpecialFolder.watcher?.let { oldWatcher->
                    oldWatcher.observer.stopWatching()
                }
                mSpecialFolder.watcher = null
                if (childFile == mSpecialFolder.path) {
                    // The watched folder itself now exists
                    val folder = File(mSpecialFolder.path!!)
                    if (folder.exists()) {
                        mSpecialFolder.protectHandler.mediaSyncer.checkFolder(folder.parent, folder.name, mSpecialFolder.deleteEnabled)
                    }
                } else mSpecialFolder.startWatching()
            } else if (event == DELETE_SELF && path == null) {
                val oldWatcher:FolderWatcher = mSpecialFolder!!.watcher!!
                oldWatcher.observer.stopWatching()
                mSpecialFolder.watcher = null
                mSpecialFolder.startWatching()
            }
        }
    }
}
