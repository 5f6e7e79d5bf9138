/*
 * Paints one drawable over a grid after its children are drawn. Below each child it draws a
 * horizontal strip across the RecyclerView's padded width. Just right of each child it draws a
 * vertical strip matching the child's height plus margins. Only the drawable's intrinsic size sets
 * the strip thickness.
 */
package com.ralvevex.app13381.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R

class GridDividerItemDecoration : RecyclerView.ItemDecoration {

    private val mDivider: Drawable

    constructor(context: Context) {
        // Uses the app's default divider drawable when no resource id is given.
        mDivider = context.resources.getDrawable(R.drawable.simple_recycler_divider)
    }

    constructor(context: Context, drawableId: Int) {
        mDivider = context.resources.getDrawable(drawableId)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The horizontal strip begins below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight

            // draw horizontal divider
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)

            // draw vertical divider
            val rightChild = child.right + mDivider.intrinsicWidth
            // `leftChild` works out to `child.right`, so a 2 px wide drawable on a child ending at
            // x=300 fills x 300 to 302.
            val leftChild = rightChild - mDivider.intrinsicWidth
            val topChild = child.top + params.topMargin
            // The vertical strip runs from the top margin edge to the bottom margin edge, leaving
            // the horizontal strip below it.
            val bottomChild = child.bottom + params.bottomMargin
            mDivider.setBounds(leftChild, topChild, rightChild, bottomChild)
            mDivider.draw(c)
        }
    }
}
