/*
 * Serves the files_info table of files.db through a ContentProvider under
 * <packageId>.provider.files, addressing either the whole table or a single row by numeric id.
 * Each call matches the URI against the shared lazy UriMatcher, turns a row URI into an _id
 * condition combined with the caller's selection, and runs the statement on the helper's database.
 * Writes then notify observers of the URI, and query registers its cursor on that URI so it hears
 * those notifications. The helper and the context are read through !!, so a call made before
 * onCreate, or with no context attached, throws NullPointerException.
 */
package com.zalsafen.filebin.db.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.text.TextUtils
import kotlin.lazy as lazyValue
import app.trash.host.AppHolder
import app.util2.Logger2

class FileSystemContentProvider : ContentProvider() {
    /**
     * Null until onCreate assigns it; every other method dereferences it with !!.
     */
    private var mDatabaseHelper: FileSystemDatabaseHelper? = null

    companion object {
        /**
         * Built lazily from AppHolder.sRealInstance.packageId and reused afterwards; insert
         * returns ids appended to it.
         */
        val fileUri: Uri by lazyValue {
            Uri.parse("content://" + AppHolder.sRealInstance.packageId + ".provider.files/files")
        }

        // 1: the whole files table, 2: a single file by id
        private val uriMatcher: UriMatcher by lazyValue {
            // An unmatched URI yields -1, which delete, update, getType and insert turn into
            // IllegalArgumentException.
            UriMatcher(UriMatcher.NO_MATCH).apply {
                addURI(
                    AppHolder.sRealInstance.packageId + ".provider.files",
                    "files",
                    1
                )
                // # accepts digits only, so files/12 has pathSegments ["files", "12"] and index 1
                // is the id.
                addURI(
                    AppHolder.sRealInstance.packageId + ".provider.files",
                    "files/#",
                    2
                )
            }
        }
    }

    override fun delete(uri: Uri, whereClause: String?, whereArgs: Array<out String>?): Int {
        val writableDatabase = mDatabaseHelper!!.writableDatabase
        val delete: Int = when (uriMatcher.match(uri)) {
            // A null whereClause deletes every row of files_info and returns the count.
            1 -> writableDatabase.delete(
                FileSystemDatabaseHelper.FILES.TABLE_NAME,
                whereClause,
                whereArgs
            )
            2 -> {
                // The parentheses keep the caller's clause inside the id limit: files/4 with "read
                // = 1 OR write = 1" becomes "_id = 4 AND (read = 1 OR write = 1)".
                val join: String = if (!TextUtils.isEmpty(whereClause)) {
                    "${FileSystemDatabaseHelper.FILES._ID} = ${uri.pathSegments[1]} AND ($whereClause)"
                } else {
                    "${FileSystemDatabaseHelper.FILES._ID} = ${uri.pathSegments[1]}"
                }

                writableDatabase.delete(
                    FileSystemDatabaseHelper.FILES.TABLE_NAME, join, whereArgs
                )
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }

        // Runs even when nothing matched; if context is null, this throws after the rows are
        // already deleted.
        context!!.contentResolver.notifyChange(uri, null)
        return delete
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.dir/vnd.com.zalsafen.filebin.files"
            2 -> "vnd.android.cursor.item/vnd.com.zalsafen.filebin.files"
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        // Inserts go only to the table URI; a row URI is rejected before the database is touched.
        if (uriMatcher.match(uri) != 1) {
            throw IllegalArgumentException("Unknown URI $uri")
        }

        val values: ContentValues = contentValues ?: ContentValues()

        val insert = mDatabaseHelper!!.writableDatabase.insert(
            FileSystemDatabaseHelper.FILES.TABLE_NAME, null, values
        )
        // insert gives -1 when SQLite reports an error, and ids start at 1, so a result of 0 or
        // less means nothing was stored.
        if (insert <= 0) {
            throw SQLException("Failed to insert row into $uri")
        }

        // A new id of 9 gives .../files/9, a code-2 URI, which is both notified and returned.
        val withAppendedId =
            ContentUris.withAppendedId(fileUri, insert)
        context!!.contentResolver.notifyChange(withAppendedId, null)
        return withAppendedId
    }

    override fun onCreate(): Boolean {
        // Constructing the helper does not open files.db; SQLiteOpenHelper opens or creates it on
        // the first database access.
        mDatabaseHelper = FileSystemDatabaseHelper(context)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Only code 2 adds a restriction, so any other URI, unknown ones included, reads all of
        // files_info without throwing.
        return SQLiteQueryBuilder()
            .apply {
                tables = FileSystemDatabaseHelper.FILES.TABLE_NAME
                if (uriMatcher.match(uri) == 2) {
                    // Combined by the builder with the caller's selection using AND, so files/3
                    // plus "size > ?" returns row 3 at most.
                    appendWhere("${FileSystemDatabaseHelper.FILES._ID} = ${uri.pathSegments[1]}")
                }
            }
            .query(
                mDatabaseHelper!!.readableDatabase,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                if (TextUtils.isEmpty(sortOrder)) {
                    // With no order given, the newest deleted_date comes first and ties sort by
                    // original_name A to Z; for example, dates 500, 300, 500 come out as both 500
                    // rows by name, then 300.
                    FileSystemDatabaseHelper.FILES.DefaultDeletedDateOrder
                } else {
                    sortOrder
                }
            )
            .apply {
                // Links the cursor to the query URI so later notifyChange calls on it reach the
                // cursor's observers.
                setNotificationUri(context!!.contentResolver, uri)
            }
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        whereClause: String?,
        whereArgs: Array<out String>?
    ): Int {
        val writableDatabase = mDatabaseHelper!!.writableDatabase
        val update: Int = when (uriMatcher.match(uri)) {
            1 -> writableDatabase.update(
                FileSystemDatabaseHelper.FILES.TABLE_NAME,
                contentValues,
                whereClause,
                whereArgs
            )
            2 -> run {
                writableDatabase.update(
                    FileSystemDatabaseHelper.FILES.TABLE_NAME, contentValues,
                    when {
                        // Same id-first construction as delete; whereArgs bind only the caller's ?
                        // marks, because the id is written into the text.
                        !TextUtils.isEmpty(whereClause) -> "${FileSystemDatabaseHelper.FILES._ID} = ${uri.pathSegments[1]} AND ($whereClause)"

                        else -> "${FileSystemDatabaseHelper.FILES._ID} = ${uri.pathSegments[1]}"
                    },
                    whereArgs
                )
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context!!.contentResolver.notifyChange(uri, null)

        return update
    }

    /**
     * files.db at version 1; onCreate runs only when the file does not exist yet.
     */
    class FileSystemDatabaseHelper(context: Context?) :
        SQLiteOpenHelper(context, "files.db", null, 1) {
        /**
         * Column names for files_info; the schema and the default order are built from them, so
         * renaming a constant changes the column only in databases created afterwards.
         */
        object FILES {
            const val CLOUD_DOWNLOAD_URL = "cloud_download_url"
            const val CLOUD_DOWNLOAD_URL_EXPIRATION = "cloud_download_url_expiration"
            const val CLOUD_UPLOAD_URL = "cloud_upload_url"
            const val CLOUD_UPLOAD_URL_EXPIRATION = "cloud_upload_url_expiration"
            const val CLOUD_UPLOAD_URL_RETRY_COUNT = "cloud_upload_retry_count"

            const val DELETED_DATE = "deleted_date"
            const val EXECUTE = "execute"
            const val FILE_EXTENSION = "file_extension"
            const val FILE_METADATA = "file_metadata"
            const val FILE_TYPE = "file_type"
            const val FILE_TYPE_CODE = "file_type_code"
            /**
             * Stored in camelCase, unlike the other column names.
             */
            const val LAST_MODIFIED = "lastModified"
            const val MAIN_TABLE_ID = "main_table_id"
            const val MIME_TYPE = "mime_type"
            const val ORIGINAL_NAME = "original_name"
            const val ORIGINAL_PATH = "original_path"
            const val PREVIEW_THUMBNAIL_PATH = "preview_thumbnail_path"
            const val READ = "read"
            const val SIZE = "size"
            /**
             * Declared TEXT in this schema, while the dumpster table stores its state as INTEGER.
             */
            const val STATE = "state"
            const val TABLE_NAME = "files_info"
            const val THUMBNAIL_PATH = "thumbnail_path"
            const val TRASH_FILE_PATH = "trash_path"
            const val VIDEO_VIEWER_THUMBNAIL_PATH = "video_viewer_thumbnail_path"
            const val WRITE = "write"
            const val _ID = "_id"
            const val CreateTable =
                "CREATE TABLE $TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "$TRASH_FILE_PATH TEXT, $ORIGINAL_PATH TEXT, $THUMBNAIL_PATH TEXT, $DELETED_DATE INTEGER, " +
                        "$SIZE INTEGER, $LAST_MODIFIED INTEGER, $READ INTEGER, $WRITE INTEGER, $EXECUTE INTEGER," +
                        " $MIME_TYPE TEXT, $FILE_TYPE TEXT, $ORIGINAL_NAME TEXT, $FILE_EXTENSION TEXT, " +
                        "$STATE TEXT, $MAIN_TABLE_ID INTEGER, $FILE_TYPE_CODE INTEGER, $FILE_METADATA TEXT, " +
                        "$PREVIEW_THUMBNAIL_PATH TEXT, $VIDEO_VIEWER_THUMBNAIL_PATH TEXT, $CLOUD_DOWNLOAD_URL TEXT, " +
                        "$CLOUD_DOWNLOAD_URL_EXPIRATION INTEGER, $CLOUD_UPLOAD_URL TEXT, " +
                        "$CLOUD_UPLOAD_URL_EXPIRATION INTEGER, $CLOUD_UPLOAD_URL_RETRY_COUNT INTEGER);"

            const val DefaultDeletedDateOrder = "$DELETED_DATE DESC, $ORIGINAL_NAME ASC"
        }

        override fun onCreate(sQLiteDatabase: SQLiteDatabase) {
            sQLiteDatabase.execSQL(FILES.CreateTable)
            // Logs under the tag FSContentProvider after the table is created.
            Logger2.debug("FSContentProvider", "", false)
        }

        /**
         * Does nothing, so a higher version number leaves the existing files_info table and its
         * rows as they are.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
