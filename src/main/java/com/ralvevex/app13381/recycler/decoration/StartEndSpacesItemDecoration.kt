package com.ralvevex.app13381.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal row spacing in pixels: the first item gets the space at its start and every item at
 * its end, so the gaps and both row edges are equal. Start and end follow the layout direction.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val start = if (parent.getChildAdapterPosition(view) == 0) space else 0
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.right = start
            outRect.left = space
        } else {
            outRect.left = start
            outRect.right = space
        }
    }
}
