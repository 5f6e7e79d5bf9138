/*
 * Swaps the private OverScroller inside each of the DrawerLayout's two drag helpers for a subclass
 * whose startScroll can replace the requested duration. setAnimationDuration writes one value into
 * both, resetAnimationDuration clears it, and the layout-params overrides make every child carry
 * this class's LayoutParams.
 */
package com.ralvevex.app13381.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A DrawerLayout whose open/close animation can be given a fixed duration (setAnimationDuration)
 * instead of the distance-based default (resetAnimationDuration).
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        DrawerLayout(context, attrs, defStyleAttr) {

    abstract class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /** Makes every settle animation of the drawers take the duration set here, when one is set. */
    private class FixedDurationScroller(context: Context) : OverScroller(context) {
        /**
         * Null means the duration computed by the drag helper is passed through unchanged.
         */
        var fixedDuration: Int? = null

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, fixedDuration ?: duration)
        }
    }

    /**
     * Runs as a property initialiser after the DrawerLayout constructor has created both drag
     * helpers; the names must match the private fields of the DrawerLayout and ViewDragHelper in
     * use.
     */
    private val scrollers = listOf("mLeftDragger", "mRightDragger").map { draggerName ->
        // The drawers' ViewDragHelpers and their scrollers are private; each scroller is swapped for
        // one whose duration can be fixed.
        val dragger = DrawerLayout::class.java.getDeclaredField(draggerName).apply { isAccessible = true }.get(this)
        FixedDurationScroller(context).also {
            ViewDragHelper::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.set(dragger, it)
        }
    }

    fun setAnimationDuration(durationMs: Int) = scrollers.forEach { it.fixedDuration = durationMs }

    fun resetAnimationDuration() = scrollers.forEach { it.fixedDuration = null }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Each branch calls a different copy constructor, so gravity is kept from drawer params,
     * margins from margin params, and only width and height from plain params.
     */
    override fun generateLayoutParams(params: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (params) {
        is DrawerLayout.LayoutParams -> LayoutParams(params)
        is ViewGroup.MarginLayoutParams -> LayoutParams(params)
        else -> LayoutParams(params)
    }

    /**
     * Requires this class's LayoutParams, so a child added with any other type is converted
     * through generateLayoutParams.
     */
    override fun checkLayoutParams(params: ViewGroup.LayoutParams?): Boolean = params is LayoutParams && super.checkLayoutParams(params)
}
