package com.zalsafen.filebin.module.scan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A seek bar drawn top to bottom that fast-scrolls a list: its progress is the list position.
 * It shows while the list scrolls (once mCanVisible is set) and hides a moment after it stops.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    /** Set when the list is long enough to need fast scrolling. */
    var mCanVisible = false

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private val hideRunnable = Runnable { visibility = View.GONE }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = super.onSizeChanged(h, w, oldh, oldw)

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(90f)
        canvas.translate(0f, -width.toFloat())
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                removeCallbacks(hideRunnable)
                val position = (max * event.y / height.coerceAtLeast(1)).toInt().coerceIn(0, max)
                progress = position
                onSizeChanged(width, height, 0, 0)
                layoutManager?.scrollToPositionWithOffset(position, 0)
                if (event.action == MotionEvent.ACTION_UP) postDelayed(hideRunnable, HIDE_DELAY)
            }
        }
        return true
    }

    /** Follows the list's scrolling and scrolls the list when dragged. */
    fun bindRecyclerView(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        this.recyclerView = recyclerView
        this.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                progress = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                if (mCanVisible && dy != 0) {
                    removeCallbacks(hideRunnable)
                    visibility = View.VISIBLE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) postDelayed(hideRunnable, HIDE_DELAY)
            }
        })
    }

    companion object {
        private const val HIDE_DELAY = 1500L
    }
}
