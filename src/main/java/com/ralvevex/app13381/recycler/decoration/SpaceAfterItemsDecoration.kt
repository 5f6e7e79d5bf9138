/*
 * Adds bottom space under the items of the last row, which may be partly filled, for grid or
 * linear layouts.
 */
package com.ralvevex.app13381.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val itemsInRaw = when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${layoutManager?.javaClass?.name}")
        }

        // The remainder is the number of items in a partial last row. Ten items in three spans
        // give 1, so only position 9 is offset. Nine items give 0, so `size` becomes 3 and
        // positions 6 to 8 are offset. Span sizes are not considered: each item counts as one
        // span.
        val spanCount = state.itemCount % itemsInRaw
        val size = if (spanCount != 0) {
            spanCount
        } else {
            itemsInRaw
        }

        // Items outside the last row keep their offsets, and last-row items also lose any top
        // offset.
        if (parent.getChildAdapterPosition(view) >= state.itemCount - size) {
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
