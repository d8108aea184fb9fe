/*
 * Item that holds an ad position, a type code and a showing flag.
 */
package app.model2

data class AdvertItem(
    val adPosition: String,
    override val fileTypeCode: Int,
    var showing: Boolean
) : BaseItem(fileTypeCode) {
    var needsRefresh = false
}
