package app.recycle.protect

import app.recycle.folder.ProtectedFile
import app.util2.Logger2
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import io.reactivex.functions.Consumer

class OpenFilesConsumer(val handler: FileProtectHandler) :
    Consumer<Any> {
    override fun accept(o: Any?) {
        // The cast is outside the try, so the value must be a list of found files.
        val list = o as List<ProtectedFile>

        Logger2.debug("ConsumerOpenFiles", "list: ${list.size}", false)
        // Worker failures are swallowed, so the stream keeps running.
        try {
            handler.mediaSyncer.openProtectedFiles(list)
        } catch (e: Exception) {}
    }
}
