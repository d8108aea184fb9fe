package app.throttle

import android.view.View

/** Shows and hides views: show/visible make a view visible, hide keeps its room, gone frees it. */
object ViewVisibilityUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun visible(view: View) = show(view)

    fun hide(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun visibleOrGone(view: View, visible: Boolean) = setVisible(view, visible)

    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE
}

fun show(view: View) = ViewVisibilityUtils.show(view)

fun hide(view: View) = ViewVisibilityUtils.hide(view)

fun setVisible(view: View, visible: Boolean) = ViewVisibilityUtils.setVisible(view, visible)

fun isVisible(view: View): Boolean = ViewVisibilityUtils.isVisible(view)

@JvmName("setViewVisible")
fun View.setVisible(visible: Boolean) = ViewVisibilityUtils.setVisible(this, visible)

@JvmName("showView")
fun View.show() = ViewVisibilityUtils.show(this)

@JvmName("hideView")
fun View.hide() = ViewVisibilityUtils.hide(this)

/** VISIBLE when true, GONE when false. */
@set:JvmName("setViewVisibleFlag")
@get:JvmName("isViewVisibleFlag")
var View.visible: Boolean
    get() = ViewVisibilityUtils.isVisible(this)
    set(value) = ViewVisibilityUtils.setVisible(this, value)
