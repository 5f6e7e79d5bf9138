/*
 * Reports the range of fully visible item positions each time scrolling stops, but only when that
 * range differs from the last one reported.
 */
package com.ralvevex.app13381.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.Pair

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager, val onItemWindowChanged: (Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {

    @Volatile
    var previousFirstPosition: Int = -1

    @Volatile
    var previousLastPosition: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                if (first != previousFirstPosition || last != previousLastPosition) {
                    onItemWindowChanged.invoke(Pair(first, last))
                    previousFirstPosition = first
                    previousLastPosition = last
                }
            }
        }
    }
}
