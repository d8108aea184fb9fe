/*
 * Shows a one-time swipe hint on a preview screen: an arrow swings back and forth over a
 * touch-catching container until the user swipes left. showArrowGuide hides both views if a
 * session preference says the hint was already shown. Otherwise it shows them, installs the swipe
 * and attach listeners, starts the animation and records the preference at once. As a result, the
 * hint appears only on the first call, even if it is never dismissed. The animation loop runs on a
 * lazily created main-thread scope and shares the offset and the dismissed and stopped flags with
 * the listeners.
 */
package com.zalsafen.filebin.animation

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.cache.LiveDataCache as LiveDataStore
import app.prefs.PrefsHolder
import app.throttle.hide
import app.throttle.show
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PreviewArrowHelper {
    /**
     * Swing distance is 20dp rounded to whole pixels; at density 2.0 it is (40 + 0.5).toInt() =
     * 40, so each move is 40px.
     */
    private var arrowOffset: Float =
        (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt() * 1F
    private var arrowAnimator: ViewPropertyAnimator? = null

    /**
     * Once true, showArrowAnimation returns without starting another swing.
     */
    private var arrowDismissed = false

    /**
     * Set when a swing ends while the arrow is detached; the attach listener reads it to resume
     * the loop.
     */
    private var arrowStopped = false

    fun dismissArrow(container: FrameLayout, arrowImage: ImageView) {
        LiveDataStore.post("tag_full_screen_next_page", true)
        arrowDismissed = true
        // A swing already running is not cancelled here; when it ends, its callback finds
        // arrowDismissed set and stops.
        mainScope.cancel()
        container.hide()
        arrowImage.hide()
    }


    private fun showArrowAnimation(arrowImage: ImageView) {
        if (arrowDismissed) return

        mainScope.launch {
            // The sign flips before every move, so the first step goes left and later steps swing
            // back and forth. Each end restarts the animation while the arrow is attached; dismissal
            // stops the loop, and detaching pauses it until the arrow is attached again.
            arrowOffset *= -1
            arrowAnimator = arrowImage.animate().translationXBy(arrowOffset)
            arrowAnimator?.setInterpolator(interpolator)
            arrowAnimator?.setDuration(animDuration)
            arrowAnimator?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // noop
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (arrowImage.isAttachedToWindow) showArrowAnimation(arrowImage) else arrowStopped = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    // noop
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // noop
                }
            })
            arrowAnimator?.start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showArrowGuide(container: FrameLayout, arrowImage: ImageView) {
        val preference = PrefsHolder.session
        if (preference.prefs.getBoolean(prefKey, false)) {
            container.hide()
            arrowImage.hide()
            return
        } else {
            container.show()
            arrowImage.show()
        }

        var originX = 0f
        var hasScrollOk = false
        // Swipe threshold is 15dp in pixels, for example 45 at density 3.0 from (45 +
        // 0.5).toInt().
        val threshold = (15 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        // a leftward swipe longer than the threshold dismisses the guide
        container.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> originX = event.x
                MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                    // originX - event.x is positive only for leftward motion. With origin 300, x
                    // 250 and threshold 45, the 50px travel dismisses the guide, and hasScrollOk
                    // stops later events from dismissing again.
                    if (!hasScrollOk && originX - event.x > threshold) {
                        hasScrollOk = true
                        dismissArrow(container, arrowImage)
                    }
                }
            }
            // Consuming every touch keeps MOVE and UP events coming after DOWN and keeps touches
            // from reaching views beneath.
            true
        }

        arrowImage.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts only a loop that stopped while detached, so reattaching never runs two
                // loops at once.
                if (arrowStopped) {
                    arrowStopped = false
                    showArrowAnimation(arrowImage)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // noop
            }
        })

        showArrowAnimation(arrowImage)

        val userPref = PrefsHolder.session
        // The flag is written as soon as the guide is shown, not when it is dismissed.
        userPref.prefs.edit().putBoolean(prefKey, true).apply()
    }



    private val prefKey = "preview_scroll_arrow_guide"
    private val animDuration = 800L

    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Created on first use. After dismissArrow cancels it, later launches on it never run their
     * bodies.
     */
    private val mainScope by lazy {
        MainScope()
    }
}
