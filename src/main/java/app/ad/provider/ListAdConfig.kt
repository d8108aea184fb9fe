/*
 * Gives the list ad interval as width and the max size as height, using 3 and 6 when the bean or
 * field is null.
 */
package app.ad.provider

import app.news.ad.manager.AdDimensions
import com.zalsafen.ad.bean.AdPositionBean

class ListAdConfig(
    val adBean: AdPositionBean?
) : AdDimensions {
    override fun getWidth(): Int = adBean?.listAdInterval ?: 3
    override fun getHeight(): Int = adBean?.listAdMaxSize ?: 6

}
