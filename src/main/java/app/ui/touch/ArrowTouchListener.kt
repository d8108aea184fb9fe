package app.ui.touch

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalsafen.filebin.animation.PreviewArrowHelper
import kotlin.jvm.internal.Ref

/**
 * 箭头触摸监听器，把触摸事件交给 [PreviewArrowHelper] 处理，并总是消费事件。
 *
 * @param touchStartY 触摸开始坐标（引用传递）
 * @param isDragging 是否正在拖动（引用传递）
 * @param arrowMode 箭头模式
 * @param arrowHelper 箭头动画助手
 * @param container 预览容器
 * @param arrowImage 箭头图标
 */
class ArrowTouchListener(
    val touchStartY: Ref.FloatRef,
    val isDragging: Ref.BooleanRef,
    val arrowMode: Int,
    val arrowHelper: PreviewArrowHelper,
    val container: FrameLayout,
    val arrowImage: ImageView
) : View.OnTouchListener {

    /**
     * The Ref holders are shared with the caller, so the start Y and the drag state survive
     * between events.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        PreviewArrowHelper.onContainerTouch(
            touchStartY = touchStartY,
            isDragging = isDragging,
            arrowMode = arrowMode,
            arrowHelper = arrowHelper,
            container = container,
            arrowImage = arrowImage,
            view = view,
            event = event
        )
        // This always returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }
}
