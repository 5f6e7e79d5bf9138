/*
 * Sets the gaps of a product grid with `gridSize` columns. Outer top and bottom edges use
 * `sizeGridSpacingTopBottom`, and outer side edges use `sizeGridSpacingRightLeft`. Inner gaps come
 * from `sizeGridSpacingInside`, using `padding`, the gap between an equal column share and the
 * cell width.
 */
package com.ralvevex.app13381.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(
    private val sizeGridSpacingInside: Int,
    private val sizeGridSpacingTopBottom: Int,
    private val sizeGridSpacingRightLeft: Int,
    private val gridSize: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: width 1000, inside spacing 20, three columns give (1000 − 40) / 3 = 320, and
        // `padding` is 333 − 320 = 13.
        val frameWidth =
            ((parent.width - sizeGridSpacingInside.toFloat() * (gridSize - 1)) / gridSize).toInt()
        val padding = parent.width / gridSize - frameWidth
        val vlp = view.layoutParams as RecyclerView.LayoutParams
        val index = vlp.viewAdapterPosition
        if (index < gridSize) { // top edge
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }

        // Order matters: the first-column check runs first, so with one column every item lands
        // here with `padding` 0.
        if (index % gridSize == 0) { // first in line
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = padding
        } else if ((index + 1) % gridSize == 0) { // last in line
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = padding
        } else if (index % gridSize == 1) { // middle
            outRect.left = sizeGridSpacingInside - padding
            if ((index + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - padding
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else if ((index + 2) % gridSize == 0) {
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside - padding
        } else {
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside / 2
        }

        // Row membership uses integer division: with 7 items and three columns, the last row is
        // row 2, so only position 6 matches.
        val position = parent.getChildAdapterPosition(view)
        // Items in the last row get the outer bottom spacing.
        if (position / gridSize == (parent.adapter!!.itemCount - 1) / gridSize) { // bottom edge
            outRect.bottom = sizeGridSpacingTopBottom
        } else { // top and middle
            outRect.bottom = 0
        }
    }
}
