/*
 * List entry naming an ad position, reported with itemType 65.
 */
package scan.list.item

import app.common.DimenUtils

/**
 * 广告的item
 */
class AdItem(
    val adPosition: String,
    override var time: Long,
    id: String = DimenUtils.createId(),
) : ListItem {

    override val itemType: Int
        get() = 65
}
