/*
 * A pager title that blends its text color and scales between minScale and full size as the scroll
 * percent changes.
 */
package com.zalsafen.filebin.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    var minScale = 0.7f
    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(percent, normalColor, selectedColor))
        // Scale grows linearly from minScale at percent 0 to 1 at percent 1; with 0.7, percent 0.5
        // gives 0.85.
        scaleX = minScale + (1.0f - minScale) * percent
        scaleY = minScale + (1.0f - minScale) * percent
    }

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        setTextColor(ArgbEvaluatorHolder.eval(percent, selectedColor, normalColor))
        // This mirrors onEnter: at percent 0 the scale is 1, and at percent 1 it falls to
        // minScale.
        scaleX = 1.0f + (minScale - 1.0f) * percent
        scaleY = 1.0f + (minScale - 1.0f) * percent
    }

}
