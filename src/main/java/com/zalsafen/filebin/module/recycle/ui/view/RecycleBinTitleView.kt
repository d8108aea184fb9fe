/*
 * Supplies a tab title for a MagicIndicator pager strip: it inflates a layout holding one TextView
 * into itself and flips the text between half and fully opaque white as the tab is deselected or
 * selected. The empty onEnter and onLeave give no color blend during swipes, and the reported
 * content bounds span the whole measured view.
 */
package com.zalsafen.filebin.module.recycle.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zalsafen.filebin.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class RecycleBinTitleView : FrameLayout, IMeasurablePagerTitleView {

    lateinit var mTvTitle: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        initView(context)
    }

    /**
     * Both constructors call this, so mTvTitle is set before setTitle or the selection callbacks
     * can touch it.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.recycle_bin_title_view,this)
        mTvTitle = findViewById(R.id.tv_title)
    }

    fun setTitle(title: String){
        mTvTitle.text = title
    }

    // Half transparent white for the unselected state
    override fun onDeselected(index: Int, count: Int) {
        mTvTitle.setTextColor(0x80FFFFFF.toInt())
    }

    // Opaque white for the selected state
    override fun onSelected(index: Int, count: Int) {
        mTvTitle.setTextColor(0xFFFFFFFF.toInt())
    }

    override fun onEnter(index: Int, count: Int, fraction: Float, forward: Boolean) {
    }

    override fun onLeave(index: Int, count: Int, fraction: Float, forward: Boolean) {
    }

    override fun getContentLeft(): Int {
        return 0
    }

    override fun getContentTop(): Int {
        return 0
    }

    override fun getContentRight(): Int {
        return measuredWidth
    }

    override fun getContentBottom(): Int {
        return measuredHeight
    }
}
