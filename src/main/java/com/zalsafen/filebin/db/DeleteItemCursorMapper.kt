package com.zalsafen.filebin.db

import android.database.Cursor
import app.lib.base.core.data.helper.FileUtils

/**
 * Converts the current cursor row through the shared FileUtils.cursorToItem helper.
 */
object DeleteItemCursorMapper :
    Function1<Cursor, Any?> {

    override operator fun invoke(cursor: Cursor): Any? {
        return FileUtils.cursorToItem(cursor)
    }
}
