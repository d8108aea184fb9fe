package app.recycle.protect

import app.recycle.folder.ProtectedFile
import io.reactivex.functions.Function
import java.io.File

/** A found file as a protected file that no worker holds yet. */
object ScanFileMapper : Function<File, ProtectedFile> {
    override fun apply(file: File): ProtectedFile = ProtectedFile(file.absolutePath, -1, file.lastModified())
}
