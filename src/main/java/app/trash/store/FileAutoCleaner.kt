/*
 * Purges dumpster entries older than a number of days taken from preferences, in two phases. First
 * it queries the dumpster provider for ids whose deleted_date is before the cutoff and whose state
 * is null or "0", deleting each dumpster row as its id is collected. Then, for each collected id,
 * it finds the linked file-system rows by main_table_id, deletes their thumbnail, preview
 * thumbnail and trash files from disk, and deletes those rows. Exceptions are caught and logged,
 * not thrown.
 */
package app.trash.store

import android.content.Context
import android.database.Cursor
import app.prefs.PrefsHolder
import app.util2.Logger2
import com.zalsafen.filebin.db.provider.DumpsterContentProvider
import com.zalsafen.filebin.db.provider.FileSystemContentProvider
import java.io.File

object FileAutoCleaner {
    @JvmField
    val tag = javaClass.simpleName

    /**
     * Reads the "autoclean" preference, defaulting to "360"; an empty value ends the run before
     * anything is logged.
     */
    fun autoClean(context: Context) {
        val autoclean = PrefsHolder.prefs.getString("autoclean", "360")

        if (autoclean == "")
            return

        var days = 0L
        try {
            // A non-numeric value leaves days at 0, so the check below returns without cleaning.
            days = autoclean?.toLong() ?: 0L
        } catch (ex: NumberFormatException) {
        }

        Logger2.debug(tag, "files autoClean started [$days] days", false)

        if (days <= 0)
            return

        // cutoff is the configured number of days before now
        val time = System.currentTimeMillis()
        // For 360 days this is 360 × 86,400,000 = 31,104,000,000 ms subtracted from now.
        var timeMinus = days * (24L * 60L * 60L * 1000L)

        val oldFileIds = ArrayList<Long>()
        var ci: Cursor? = null

        // select all old ones in dumpster
        try {
            // The cutoff is bound as a string of epoch milliseconds; only rows with state NULL or
            // "0" qualify.
            ci = context.contentResolver.query(DumpsterContentProvider.fileUri,
                arrayOf("_id"),
                "deleted_date < ? AND (state IS NULL OR state = ?)",
                arrayOf((time - timeMinus).toString(), "0"),
                null)
            while (ci != null && ci.moveToNext()) {
                try {
                    val id = ci.getLong(ci.getColumnIndex("_id"))
                    // The id is kept even if the following delete throws, so its files are still
                    // handled in the second phase.
                    oldFileIds.add(id)
                    try {
                        // The dumpster row is removed here, before its files are removed in the
                        // second phase.
                        context.contentResolver.delete(DumpsterContentProvider.fileUri!!,
                            "_id = ?",
                            arrayOf(id!!.toString()))
                    } catch (ex: Exception) {
                        Logger2.debug(tag, ex.message, false)
                    }

                } catch (ex: Exception) {
                    Logger2.debug(tag, ex.message, false)
                }

            }
        } catch (ex: Exception) {
            Logger2.debug(tag, ex.message, false)
        } finally {
            try {
                ci?.close()
            } catch (ex: Exception) {
            }

        }

        // delete all old files now; the count accumulates over all ids
        var deleted = 0
        for (oldFileId in oldFileIds) {
            var ci: Cursor? = null
            try {
                ci = context.contentResolver.query(FileSystemContentProvider.fileUri!!, arrayOf(
                    "_id",
                    "original_path",
                    "trash_path",
                    "thumbnail_path",
                    "preview_thumbnail_path"),
                    "main_table_id = ?",
                    arrayOf(oldFileId.toString()), null)

                // Each row is one file-system entry linked to the dumpster id through
                // main_table_id.
                while (ci!!.moveToNext()) {
                    val dbId = ci.getLong(ci.getColumnIndex("_id"))

                    Logger2.debug(tag, "files autoClean deleting file " +
                            ci.getString(ci.getColumnIndex("original_path")), false)

                    // Files go in the order thumbnail, preview thumbnail, trash; File.delete
                    // returns false rather than throwing when a path is missing, and that result
                    // is ignored.
                    if (ci.isNull(ci.getColumnIndex("thumbnail_path")) == false) {
                        val pathThumbnail = ci.getString(ci.getColumnIndex("thumbnail_path"))
                        if (pathThumbnail != null) {
                            File(pathThumbnail).delete()
                        }
                    }
                    if (ci.isNull(ci.getColumnIndex("preview_thumbnail_path")) == false) {
                        val pathPreviewThumbnail = ci.getString(ci.getColumnIndex("preview_thumbnail_path"))
                        if (pathPreviewThumbnail != null) {
                            File(pathPreviewThumbnail).delete()
                        }
                    }
                    if (ci.isNull(ci.getColumnIndex("trash_path")) == false) {
                        val pathTrash = ci.getString(ci.getColumnIndex("trash_path"))
                        if (pathTrash != null) {
                            File(pathTrash).delete()
                        }
                    }

                    // ContentResolver.delete returns the number of rows removed, which is added to
                    // the running total.
                    deleted += context.contentResolver.delete(FileSystemContentProvider.fileUri!!,
                        "_id = ?",
                        arrayOf(dbId!!.toString()))

                }
            } catch (ex: Exception) {
                Logger2.error(tag, ex.message, false)
            } finally {
                try {
                    ci!!.close()
                } catch (ex: Exception) {
                }

            }

            // Logged once per dumpster id with the cumulative total so far.
            Logger2.debug(tag, "files autoClean deleted $deleted files", false)
        }
    }

}
