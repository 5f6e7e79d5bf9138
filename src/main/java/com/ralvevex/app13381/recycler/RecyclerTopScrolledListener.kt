/*
 * Scroll listener that calls back when the attached child count plus the last visible position
 * reaches the item count.
 */
package com.ralvevex.app13381.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerTopScrolledListener(
        private val layoutManager: LinearLayoutManager,
        private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findLastVisibleItemPosition()

        // Example: with 10 items, 3 children and last visible position 7 give 10 >= 10, so it
        // fires; it repeats on each scroll callback while the condition holds.
        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
