/*
 * Opens the system share chooser for one local path or URI string, attaching it as a stream whose
 * MIME type comes from its extension. Any failure is caught and printed, so in that case no
 * chooser appears.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.common.DimenUtils
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.ext.getMimeType
import lib.files.FileUtils
import java.io.File

class ShareHelper {

    companion object {
        val Instance = ShareHelper()
        val TAG = Instance.javaClass.simpleName
    }

    fun shareFile(context: Context, path: String) {
        try {
            Logger2.debug(TAG, "share:$path",false)
            val shareIntent = Intent(Intent.ACTION_SEND)
            val isRemote = FileUtils.isUriString(path)
            if(!DimenUtils.isValidPath(isRemote, path)) return
            val file = File(path)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                var contentUri: Uri? = null
                contentUri = if(isRemote) {
                    Uri.parse(path)
                } else {
                    // Throws if the file lies outside the provider's configured paths, and the
                    // catch below swallows it.
                    FileProvider.getUriForFile(
                        context,
                        "${appContext.packageName}.fileprovider",
                        file
                    )
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                shareIntent.type = getMimeType(FileUtils.getFileExtension(path))
            } else {
                val uri: Uri?
                uri = if(isRemote) {
                    Uri.parse(path)
                } else {
                    Uri.fromFile(file)
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.type = getMimeType(FileUtils.getFileExtension(path))
            }
            context.startActivity(
                Intent.createChooser(
                    shareIntent, "Share"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
