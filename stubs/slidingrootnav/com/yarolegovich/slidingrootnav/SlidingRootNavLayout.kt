// Stand-in for the yarolegovich SlidingRootNav library, written from the app's callers.
package com.yarolegovich.slidingrootnav

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import kotlin.math.abs

/**
 * Holds the menu and, in front of it, the app's root view, which slides aside (and shrinks a little)
 * to show the menu. The root view can be dragged from its edge or moved with openMenu/closeMenu.
 */
class SlidingRootNavLayout(context: Context, private val gravity: SlideGravity,
                           private val contentClickableWhenMenuOpened: Boolean) : FrameLayout(context), SlidingRootNav {

    private val dragStateListeners = mutableListOf<DragStateListener>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val maxDragDistance = (180 * resources.displayMetrics.density).toInt()
    private val edgeSize = (32 * resources.displayMetrics.density).toInt()
    private var rootView: View? = null
    private var menuView: View? = null
    private var animator: ValueAnimator? = null
    private var dragProgress = 0f
    private var downX = 0f
    private var downProgress = 0f
    private var dragging = false

    override val isMenuOpened get() = dragProgress == 1f
    override val isMenuClosed get() = dragProgress == 0f
    override var isMenuLocked = false
        set(value) {
            field = value
            if (value && !isMenuClosed) closeMenu()
        }
    override val layout get() = this

    fun addDragStateListener(listener: DragStateListener) {
        dragStateListeners.add(listener)
    }

    fun setMenuView(view: View) {
        menuView = view
        view.visibility = View.INVISIBLE
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRootView(view: View) {
        rootView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun openMenu() {
        if (!isMenuLocked) animateTo(1f)
    }

    override fun closeMenu() = animateTo(0f)

    private fun animateTo(target: Float, dragStarted: Boolean = false) {
        val running = animator
        animator = null
        running?.cancel()
        if (dragProgress == target && !dragStarted) return
        if (!dragStarted) dragStateListeners.forEach { it.onDragStart() }
        animator = ValueAnimator.ofFloat(dragProgress, target).apply {
            // Opening and closing here run a fixed 250 ms value animation. The library instead
            // settles the root view with a ViewDragHelper.
            duration = 250
            addUpdateListener { setProgress(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled run (replaced by a newer one) reports nothing.
                    if (animation !== animator) return
                    setProgress(target)
                    dragStateListeners.forEach { it.onDragEnd(isMenuOpened) }
                }
            })
        }
        animator?.start()
    }

    private fun setProgress(progress: Float) {
        dragProgress = progress.coerceIn(0f, 1f)
        // The menu behind the content is hidden while the menu is closed.
        menuView?.visibility = if (dragProgress == 0f) View.INVISIBLE else View.VISIBLE
        val root = rootView ?: return
        val direction = if (gravity == SlideGravity.LEFT) 1 else -1
        root.translationX = direction * maxDragDistance * dragProgress
        // The root view shrinks only to 90% here, and scale and drag distance are fixed. The
        // library's builder lets callers set both (withRootViewScale, withDragDistance), and its
        // default end scale is 0.65.
        root.scaleX = 1f - 0.1f * dragProgress
        root.scaleY = 1f - 0.1f * dragProgress
    }

    private fun isOnDraggableArea(x: Float): Boolean {
        if (!isMenuClosed) return true
        return if (gravity == SlideGravity.LEFT) x < edgeSize else x > width - edgeSize
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isMenuLocked) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downProgress = dragProgress; dragging = false
                // A tap on the shifted content closes an open menu without reaching the content.
                if (isMenuOpened && !contentClickableWhenMenuOpened && isOnRootView(ev.x)) return true
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && isOnDraggableArea(downX) && abs(ev.x - downX) > touchSlop) {
                dragging = true
                dragStateListeners.forEach { it.onDragStart() }
            }
        }
        return dragging
    }

    private fun isOnRootView(x: Float): Boolean {
        val root = rootView ?: return false
        return x >= root.x && x <= root.x + root.width * root.scaleX
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isMenuLocked) return false
        val direction = if (gravity == SlideGravity.LEFT) 1 else -1
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (dragging) setProgress(downProgress + direction * (ev.x - downX) / maxDragDistance)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    animateTo(if (dragProgress >= 0.5f) 1f else 0f, dragStarted = true)
                } else if (isMenuOpened) {
                    closeMenu()
                }
            }
        }
        return true
    }
}
