package app.recycle.protect

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

/** Emits every file to protect under the given storage roots. */
class ScanFoldersSource(val handler: FileProtectHandler, val roots: Array<File>) : ObservableOnSubscribe<File> {
    override fun subscribe(emitter: ObservableEmitter<File>) {
        handler.scanFolders(roots, emitter)
    }
}
