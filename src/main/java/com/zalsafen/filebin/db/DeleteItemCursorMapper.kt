/*
 * Wraps FileUtils.cursorToItem as a Cursor-to-FileItem function that can be passed wherever a
 * Function1 is expected.
 */
package com.zalsafen.filebin.db

import android.database.Cursor
import app.model2.FileItem
import lib.files.FileUtils

object DeleteItemCursorMapper :
    Function1<Cursor, FileItem> {

    override operator fun invoke(cursor: Cursor): FileItem {
        return FileUtils.cursorToItem(cursor)
    }
}
