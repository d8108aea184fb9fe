package common.app.core.module.recycle.data

import app.model2.BaseItem
import app.util2.Logger2

/** Reports each list a recycle tab has loaded, with its type code. */
object ListUpdateNotifier {
    fun notifyUpdate(type: Int, list: List<BaseItem>) {
        Logger2.debug("ListUpdateNotifier", "type:$type items:${list.size}", false)
    }
}
