/*
 * A Cursor-to-FileItem function that hands each row to FileUtils.cursorToItem, the same call
 * DeleteItemCursorMapper makes.
 */
package com.zalsafen.filebin.db

import android.database.Cursor
import app.model2.FileItem
import lib.files.FileUtils

object RecoveredItemCursorMapper :
    Function1<Cursor, FileItem> {

    override operator fun invoke(cursor: Cursor): FileItem {
        return FileUtils.cursorToItem(cursor)
    }
}
