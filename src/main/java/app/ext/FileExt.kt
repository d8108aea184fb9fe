package app.ext

import android.net.Uri
import app.trash.host.AppHolder
import java.io.File

/** Source checks and copies for media that stands either as a plain path or as a document uri. */
object FileExt {

    /** A document uri (isUri) counts as given; a plain path must name an existing file. */
    fun isPathValid(isUri: Boolean, path: String?): Boolean =
        !path.isNullOrEmpty() && (isUri || File(path).exists())

    /** Copies the document at [uri] into the file [newPath], making its folder first. */
    fun copyFile(uri: String, newPath: String) {
        val target = File(newPath)
        target.parentFile?.mkdirs()
        AppHolder.context.contentResolver.openInputStream(Uri.parse(uri))?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }
}
