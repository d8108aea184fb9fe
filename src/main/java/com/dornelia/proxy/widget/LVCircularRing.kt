/*
 * Draws a square loading ring. While complete is false it draws an arc that starts at the top, and
 * its sweep follows a repeating one-second decelerating animation from 0 to 360 degrees. Once
 * complete is true it draws a full circle instead. Each animation frame stores the new sweep in
 * endAngle and invalidates the view, so onDraw reads the latest value. onMeasure must run before
 * drawing because it sets the side length and the inset rectangle that the arc uses.
 */
package com.dornelia.proxy.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorInt

/**
 * RoundView for loading
 */
class LVCircularRing : View {
    private var strokeWidth = 0
    private var padding = 0f
    private var size = 0f
    private var startAngle = 0f
    private var endAngle = 0f
    private lateinit var mPaint: Paint
    private lateinit var mPaintPro: Paint

    /**
     * When true, the next onDraw draws a full circle instead of the arc.
     */
    var complete = false
    var rectF = RectF()
    private lateinit var mValueAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        init()
    }

    private fun init() {
        // Converts 4 dp to pixels and rounds to the nearest pixel; at density 2.0, 4 * 2 + 0.5 =
        // 8.5 truncates to 8 px.
        strokeWidth = (4 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        // Insets the ring by half the stroke plus 2 px so the stroke is not clipped at the view
        // edge; an 8 px stroke gives a padding of 6.
        padding = strokeWidth / 2f + 2

        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.WHITE
        mPaint.strokeWidth = strokeWidth.toFloat()

        mPaintPro = Paint()
        mPaintPro.isAntiAlias = true
        mPaintPro.style = Paint.Style.STROKE
        mPaintPro.color = Color.argb(100, 255, 255, 255)
        mPaintPro.strokeWidth = strokeWidth.toFloat()

        mValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mValueAnimator.duration = 1000
        mValueAnimator.interpolator = DecelerateInterpolator()
        mValueAnimator.repeatCount = ValueAnimator.INFINITE
        mValueAnimator.repeatMode = ValueAnimator.RESTART
        // Grow the arc with the animation progress
        mValueAnimator.addUpdateListener { animation ->
            endAngle = 360 * (animation.animatedValue as Float)
            invalidate()
        }
    }

    /**
     * Stops the animator and posts a redraw, so a complete flag set beforehand shows up as the
     * full circle.
     */
    fun stopAnimation() {
        mValueAnimator.cancel()
        mValueAnimator.end()
        postInvalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops update callbacks from invalidating a view that is no longer attached.
        mValueAnimator.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (complete) {
            // For a size of 120 and a padding of 6, the circle has radius 54, centred at (60, 60).
            canvas?.drawCircle(size / 2, size / 2, size / 2 - padding, mPaint)
        } else {
            // Subtracting 90 moves the arc's start to the top. Since startAngle stays 0, the sweep
            // equals endAngle; an animated value of 0.25 sweeps 90 degrees, clockwise to the right
            // side.
            canvas?.drawArc(rectF, startAngle - 90, endAngle - startAngle, false, mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the shorter side so the ring stays a square; a 200x120 view gives a size of 120 and
        // a rectF from 6 to 114 when padding is 6.
        size = if (measuredWidth > measuredHeight) measuredHeight.toFloat() else measuredWidth.toFloat()
        rectF = RectF(padding, padding, size - padding, size - padding)
    }

    fun setBarColor(@ColorInt color: Int) {
        mPaint.color = color
        postInvalidate()
    }
}
