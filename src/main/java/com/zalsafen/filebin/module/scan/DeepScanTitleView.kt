/*
 * A pager tab title for the scan screen's indicator, inflated from a layout that holds a count
 * label and a title label. The indicator calls onSelected and onDeselected to switch the title
 * between full white and half-transparent white. Callers fill the labels through setCountTitle and
 * setTitle. Both constructors run initView first, so the lateinit labels are assigned before any
 * of these calls can reach them.
 */
package com.zalsafen.filebin.module.scan

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.zalsafen.filebin.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class DeepScanTitleView : FrameLayout, IMeasurablePagerTitleView {
    private lateinit var mTvCount: TextView
    private lateinit var mTvTitle: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    // 未选中时标题半透明
    override fun onDeselected(index: Int, totalCount: Int) {
        // The ARGB value has alpha 0x80, about half opacity. toInt() is needed because the literal
        // is above the Int range and so is typed as a Long.
        mTvTitle.setTextColor(0x80FFFFFF.toInt())
    }

    // 选中时标题为白色
    override fun onSelected(index: Int, totalCount: Int) {
        mTvTitle.setTextColor(Color.WHITE)
    }

    /**
     * Left empty, so the title does not change while the pager is mid-scroll. Only the selected
     * and deselected callbacks change it.
     */
    override fun onLeave(
        position: Int,
        positionTotal: Int,
        positionOffset: Float,
        positionOffsetPixels: Boolean
    ) {
    }

    override fun onEnter(
        position: Int,
        positionTotal: Int,
        positionOffset: Float,
        positionOffsetPixels: Boolean
    ) {
    }


    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.deep_scan_title_view, this)
        mTvCount = findViewById(R.id.tv_count)
        mTvTitle = findViewById(R.id.tv_title)
    }

    /**
     * The content bounds run from (0,0) to the measured width and height, so the indicator
     * measures against the whole tab view rather than the text alone.
     */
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

    fun setCountTitle(countTitle: String) {
        mTvCount.text = countTitle
    }

    fun setTitle(title: String) {
        mTvTitle.text = title
    }


}
