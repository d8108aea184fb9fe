/*
 * Exposes the dumpster_main_items table of filebin.db through a ContentProvider that accepts two
 * URI shapes: the whole table, or one row given by a numeric id. Each call resolves the URI with
 * the shared lazy UriMatcher, and a row URI becomes an "_id = n" condition joined to any selection
 * the caller passes. Writes run on the helper's writable database and then notify observers of the
 * URI, while query attaches its cursor to that same URI so those notifications reach it. onCreate
 * must assign the helper before any other method runs.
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

class DumpsterContentProvider : ContentProvider() {
    /**
     * Set in onCreate; as with any lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDatabaseHelper: DumpsterDatabaseHelper

    companion object {
        /**
         * Computed once, on first access, from AppHolder.sRealInstance.packageId; insert appends
         * new row ids to this URI.
         */
        val fileUri: Uri by lazyValue {
            Uri.parse("content://" + AppHolder.sRealInstance.packageId + ".provider.scan/items")
        }

        // 1: the whole items table, 2: a single item by id
        private val uriMatcher by lazyValue {
            // Any URI outside both patterns matches -1, and delete, update, getType and insert
            // throw IllegalArgumentException for it.
            UriMatcher(UriMatcher.NO_MATCH).apply {
                addURI(
                    AppHolder.sRealInstance.packageId + ".provider.scan",
                    "items",
                    1
                )
                // The # wildcard matches only a segment of digits, so items/42 has pathSegments
                // ["items", "42"] and index 1 holds the id.
                addURI(
                    AppHolder.sRealInstance.packageId + ".provider.scan",
                    "items/#",
                    2
                )
            }
        }
    }

    override fun delete(uri: Uri, whereClause: String?, whereArgs: Array<out String>?): Int {
        val writableDatabase = mDatabaseHelper.writableDatabase
        val delete: Int = when (uriMatcher.match(uri)) {
            // When whereClause is null, SQLiteDatabase.delete removes every row and returns how
            // many it removed.
            1 -> writableDatabase.delete(
                DumpsterDatabaseHelper.Dumpster.TABLENAME,
                whereClause,
                whereArgs
            )
            2 -> {
                // The caller's clause goes in parentheses so an OR inside it stays under the id
                // limit: items/5 with "state = ? OR size = 0" becomes "_id = 5 AND (state = ? OR
                // size = 0)".
                val join: String = if (!TextUtils.isEmpty(whereClause)) {
                    StringBuilder("_id = ")
                        .append(uri.pathSegments[1])
                        .append(" AND (")
                        .append(whereClause)
                        .append(')')
                        .toString()
                } else {
                    "_id = ${uri.pathSegments[1]}"
                }

                writableDatabase.delete(
                    DumpsterDatabaseHelper.Dumpster.TABLENAME, join, whereArgs
                )
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }

        // Observers are notified even when the count is 0; with a null context the count is still
        // returned, but no one is told.
        context?.contentResolver?.notifyChange(uri, null)
        return delete
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.dir/vnd.com.zalsafen.filebin.scan"
            2 -> "vnd.android.cursor.item/vnd.com.zalsafen.filebin.scan"
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    /**
     * Only the table URI accepts inserts, so a row URI such as items/3 is rejected before the
     * database opens.
     */
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        if (uriMatcher.match(uri) != 1) {
            throw IllegalArgumentException("Unknown URI $uri")
        }

        val values: ContentValues = contentValues ?: ContentValues()

        val insert = mDatabaseHelper.writableDatabase.insert(
            DumpsterDatabaseHelper.Dumpster.TABLENAME, null, values
        )
        // SQLiteDatabase.insert returns -1 on error, and AUTOINCREMENT ids start at 1, so a result
        // of 0 or less means no row was stored.
        if (insert <= 0) {
            throw SQLException("Failed to insert row into $uri")
        }

        // The new id is appended to fileUri, so id 7 gives .../items/7, a code-2 URI, and only
        // that URI is notified and returned.
        val withAppendedId =
            ContentUris.withAppendedId(fileUri, insert)
        context?.contentResolver?.notifyChange(withAppendedId, null)
        return withAppendedId
    }

    override fun onCreate(): Boolean {
        mDatabaseHelper = DumpsterDatabaseHelper(context)
        return true
    }

    override fun query(
        uri: Uri,
        selectClum: Array<out String>?,
        selection: String?,
        selectArgs: Array<out String>?,
        orderBy: String?
    ): Cursor? {
        // Unlike the write methods, this never throws on an unmatched URI: anything that is not a
        // row URI reads the whole table.
        return SQLiteQueryBuilder()
            .apply {
                tables = DumpsterDatabaseHelper.Dumpster.TABLENAME
                if (uriMatcher.match(uri) == 2) {
                    // The builder ANDs this condition with the caller's selection, so items/3 plus
                    // "size > ?" returns row 3 at most.
                    appendWhere("_id = ${uri.pathSegments[1]}")
                }
            }
            .query(
                mDatabaseHelper.readableDatabase,
                selectClum,
                selection,
                selectArgs,
                null,
                null,
                if (TextUtils.isEmpty(orderBy)) {
                    // With no order given, the newest deleted_date comes first and equal dates
                    // sort by display_name A to Z; for example, dates 200, 100, 200 come out as
                    // both 200 rows by name, then 100.
                    DumpsterDatabaseHelper.Dumpster.DefaultDeletedDateOrder
                } else {
                    orderBy
                }
            )
            .apply {
                // Registers the cursor for notifications on the query URI; with no context it is
                // returned without that link.
                context?.contentResolver?.run {
                    setNotificationUri(this, uri)
                }
            }
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        whereClause: String?,
        whereArgs: Array<out String>?
    ): Int {
        val writableDatabase = mDatabaseHelper.writableDatabase
        val update: Int = when (uriMatcher.match(uri)) {
            1 -> writableDatabase.update(
                DumpsterDatabaseHelper.Dumpster.TABLENAME,
                contentValues,
                whereClause,
                whereArgs
            )
            // Builds the id condition the same way delete does, so items/5 with "state = 1"
            // updates only where "_id = 5 AND (state = 1)".
            2 -> run {
                writableDatabase.update(
                    DumpsterDatabaseHelper.Dumpster.TABLENAME, contentValues,
                    when {
                        !TextUtils.isEmpty(whereClause) -> StringBuilder("_id = ").append(uri.pathSegments[1]).append(
                            " AND ("
                        ).append(whereClause).append(')').toString()

                        else -> "_id = ${uri.pathSegments[1]}"
                    },
                    whereArgs
                )
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context?.contentResolver?.notifyChange(uri, null)

        return update
    }

    /**
     * filebin.db at schema version 1; SQLiteOpenHelper calls onCreate only when the file is new
     * and onUpgrade only when this number is above the stored one.
     */
    class DumpsterDatabaseHelper(context: Context?) : SQLiteOpenHelper(context, "filebin.db", null, 1) {
        override fun onCreate(sQLiteDatabase: SQLiteDatabase) {
            sQLiteDatabase.execSQL(Dumpster.CreateTable)
        }

        /**
         * Drops the table and recreates it, so any version bump discards every stored row,
         * whatever oldVersion and newVersion are.
         */
        override fun onUpgrade(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            sQLiteDatabase.execSQL(
                "DROP TABLE IF EXISTS ${Dumpster.TABLENAME}"
            )
            sQLiteDatabase.execSQL(
                Dumpster.CreateTable
            )
        }

        object Dumpster {
            const val TABLENAME = "dumpster_main_items"
            const val _ID = "_id"
            const val _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT"
            const val ADDITIONAL_DISPLAY_TEXT = "display_additional_text"
            const val DELETED_DATE = "deleted_date"
            const val DISPLAY_NAME = "display_name"
            const val FOLDER_PATH = "folder_path"
            const val IS_NATIVE_AD = "is_native_ad"
            const val ITEM_TYPE_CODE = "item_type_code"
            const val NUM_OF_AUDIOS = "num_of_audio"
            const val NUM_OF_DOCS = "num_of_documents"
            const val NUM_OF_IMAGES = "num_of_images"
            const val NUM_OF_OTHERS = "num_of_other"
            const val NUM_OF_SMS = "num_of_sms"
            const val NUM_OF_UNDOS = "num_of_undo"
            const val NUM_OF_VIDEOS = "num_of_videos"
            const val SIZE = "size"
            const val STATE = "state"
            const val THUMBNAIL_PATH = "thumbnail_path"
            /**
             * Declared after the column names it is built from. is_native_ad is 0 when an insert
             * leaves it out.
             */
            const val CreateTable =
                "CREATE TABLE $TABLENAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, $DISPLAY_NAME TEXT, $ITEM_TYPE_CODE INTEGER, $FOLDER_PATH TEXT, $THUMBNAIL_PATH TEXT, $DELETED_DATE INTEGER, $ADDITIONAL_DISPLAY_TEXT TEXT, $SIZE INTEGER, $STATE INTEGER, $NUM_OF_IMAGES INTEGER, $NUM_OF_VIDEOS INTEGER, $NUM_OF_AUDIOS INTEGER, $NUM_OF_DOCS INTEGER, $NUM_OF_OTHERS INTEGER, $NUM_OF_SMS INTEGER, $NUM_OF_UNDOS INTEGER, $IS_NATIVE_AD INTEGER DEFAULT 0);"

            const val DefaultDeletedDateOrder = "$DELETED_DATE DESC, $DISPLAY_NAME ASC"
        }
    }

}
