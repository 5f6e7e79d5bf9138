/*
 * Snap helper for a linear list that lines up the item nearest the start with the start padding
 * edge. findSnapView picks that child. calculateDistanceToFinalSnap gives the scroll needed to
 * move its decorated start onto that edge.
 */
package com.ralvevex.app13381.util

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the list's start edge onto that edge, instead of centring it.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    /**
     * Horizontal when the layout manager scrolls sideways, else vertical; both overrides build the
     * helper this same way.
     */
    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
            else OrientationHelper.createVerticalHelper(layoutManager)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Example: an item starting at 40 px with a start padding of 16 needs a 24 px scroll. A
        // negative result scrolls back.
        val distance = helper(layoutManager).let { it.getDecoratedStart(targetView) - it.startAfterPadding }
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = helper(layoutManager)
        // Chosen by absolute distance, so an item partly past the start can win; the result is
        // null when no child is laid out.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
                .minByOrNull { Math.abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
