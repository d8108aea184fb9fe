/*
 * Wraps the getScanFiles call, with its flag set to true, as a callable and returns an empty array
 * instead of letting any exception escape.
 */
package app.recycle.protect

import android.content.Context
import com.zalsafen.filebin.ext.getScanFiles
import java.io.File
import java.util.concurrent.Callable

class ExternalFilesTask(val context: Context) : Callable<Array<File>> {
    override fun call(): Array<File>? {
        return try {
            getScanFiles(context, true)
        } catch (e: java.lang.Exception) {
            emptyArray()
        }
    }
}
