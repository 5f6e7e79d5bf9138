package com.ralvevex.app13381.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half of the space on each side of every item: neighbours end up one space apart and the
 * outer items half a space from the edges.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val halfSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP,
            context!!.resources.displayMetrics).toInt() / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = halfSpace
        outRect.right = halfSpace
    }

    companion object {
        private const val SPACE_DP = 8f
    }
}
