/*
 * Scroll listener that calls back while the end of the list is in view.
 */
package com.ralvevex.app13381.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(
        private val layoutManager: LinearLayoutManager,
        private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        // Example: with 10 items, first visible position 6 and 4 attached children give 10 >= 10,
        // so it fires; this repeats on every scroll callback while the condition holds.
        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}
