package com.zalsafen.filebin.widget

import android.content.Context
import l.v.q.a.s.m.c1.a
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    var minScale = 0.7f
    override fun b(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        setTextColor(a.B(percent, b, a_5))
        scaleX = minScale + (1.0f - minScale) * percent
        scaleY = minScale + (1.0f - minScale) * percent
    }

    override fun d(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
        setTextColor(a.B(percent, a_5, b))
        scaleX = 1.0f + (minScale - 1.0f) * percent
        scaleY = 1.0f + (minScale - 1.0f) * percent
    }

}
