package com.zalsafen.filebin.db

import android.database.Cursor
import app.lib.base.core.data.helper.FileUtils

/**
 * Identical conversion to DeleteItemCursorMapper; both delegate to FileUtils.cursorToItem.
 */
object RecoveredItemCursorMapper :
    Function1<Cursor, Any?> {

    override operator fun invoke(cursor: Cursor): Any? {
        return FileUtils.cursorToItem(cursor)
    }
}
