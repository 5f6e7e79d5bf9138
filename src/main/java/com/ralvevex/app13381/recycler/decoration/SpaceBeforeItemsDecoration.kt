/*
 * Adds top space above the items of the first row, for grid or linear layouts.
 */
package com.ralvevex.app13381.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager

        val spanCount = when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${layoutManager!!.javaClass.name}")
        }

        // With three spans, positions 0 to 2 get `space` on top and no bottom offset. Linear
        // layouts affect only position 0.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.bottom = 0
            outRect.top = space
        }
    }
}
