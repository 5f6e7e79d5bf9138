/*
 * Scroll listener that invokes a callback whenever the last item position is visible. It supports
 * linear and staggered grid layout managers and throws for any other layout manager.
 */
package com.ralvevex.app13381.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val onOverScrollListener: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = getLastVisiblePosition(layoutManager)

        // With 20 items it fires once the last visible position reaches 19; an empty linear list
        // gives -1 >= -1, so it fires then too.
        if (lastVisibleItem >= (totalItemCount - 1)) {
            onOverScrollListener.invoke()
        }
    }

    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when(layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Takes the highest of the last visible positions of the spans, since each span
                // can end at a different item.
                layoutManager.findLastVisibleItemPositions(null).max()!!
            }
            else -> {
                throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. " + "But got ${layoutManager::class.java.simpleName}")
            }
        }
    }
}
