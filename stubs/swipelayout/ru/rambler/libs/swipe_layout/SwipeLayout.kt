// Stand-in for the rambler swipe-layout library (ru.rambler.libs.swipe_layout), written from the app's callers.
package ru.rambler.libs.swipe_layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose surface slides sideways to uncover buttons. Children with layout_gravity start/left
 * sit left of the surface, children with end/right sit right of it; any other child is the surface.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var swipeEnabled = true
    private var leftSwipeEnabled = true
    private var rightSwipeEnabled = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var startOffset = 0
    private var dragging = false
    /** Positive while the left panel shows, negative while the right one does. */
    private var offset = 0

    fun setSwipeEnabled(enabled: Boolean) { swipeEnabled = enabled; if (!enabled) reset() }

    /** Swiping to the right, uncovering the left panel. */
    fun setLeftSwipeEnabled(enabled: Boolean) { leftSwipeEnabled = enabled; if (!enabled && offset > 0) reset() }

    /** Swiping to the left, uncovering the right panel. */
    fun setRightSwipeEnabled(enabled: Boolean) { rightSwipeEnabled = enabled; if (!enabled && offset < 0) reset() }

    fun reset() = moveTo(0)

    private fun side(child: View): Int {
        val gravity = Gravity.getAbsoluteGravity((child.layoutParams as LayoutParams).gravity, layoutDirection)
        return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> -1
            Gravity.RIGHT -> 1
            else -> 0
        }
    }

    private fun panelWidth(side: Int) = (0 until childCount).map { getChildAt(it) }
            .filter { it.visibility != View.GONE && side(it) == side }.maxOfOrNull { it.measuredWidth } ?: 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val x = when (side(child)) {
                -1 -> offset - child.measuredWidth
                1 -> width + offset
                else -> offset
            }
            child.layout(x, paddingTop, x + child.measuredWidth, paddingTop + child.measuredHeight)
        }
    }

    private fun moveTo(newOffset: Int) {
        val min = if (swipeEnabled && rightSwipeEnabled) -panelWidth(1) else 0
        val max = if (swipeEnabled && leftSwipeEnabled) panelWidth(-1) else 0
        val clamped = newOffset.coerceIn(min, max)
        if (clamped != offset) {
            offset = clamped
            requestLayout()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; startOffset = offset; dragging = false }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; startOffset = offset }
            MotionEvent.ACTION_MOVE -> moveTo(startOffset + (ev.x - downX).toInt())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Snaps to whichever end is nearer: fully open on the panel's side, or closed.
                val panel = panelWidth(if (offset > 0) -1 else 1)
                moveTo(if (panel > 0 && abs(offset) * 2 >= panel) Integer.signum(offset) * panel else 0)
            }
        }
        return true
    }
}
