package scan.list.item

/**
 * 列表项元素，采用父接口
 */
interface ListItem {

    /**
     * 每个item类型对应的标识
     */
    val itemType: Int

    /**
     * item的时间戳
     */
    val time: Long
}
