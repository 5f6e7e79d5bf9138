/*
 * Triggers loading of the next page from RecyclerView scroll events, configured through Builder.
 * Every qualifying scroll event calls bottomAction again, so bottomChecker is where the caller
 * blocks repeat loads while one is still running.
 */
package com.ralvevex.app13381.util.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.util.extension.android.visible

/**
 * On a downward scroll that shows the last item, runs bottomAction when bottomChecker allows it and
 * shows bottomLoader first. Hiding the loader is left to the caller.
 */
class PaginationScrollListener private constructor(
    private val bottomLoader: View?,
    private val bottomChecker: () -> Boolean,
    private val bottomAction: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and the dy of 0 reported after a layout pass never trigger.
        if (dy <= 0) return
        // GridLayoutManager extends LinearLayoutManager, so grids qualify; any other layout
        // manager makes the listener do nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With 20 items, the event fires once position 19 is visible.
        if (lastVisible >= layoutManager.itemCount - 1 && bottomChecker()) {
            bottomLoader?.visible()
            bottomAction()
        }
    }

    class Builder {
        private var bottomLoader: View? = null
        /**
         * Defaults: the checker always allows, the action does nothing and no loader is shown.
         */
        private var bottomChecker: () -> Boolean = { true }
        private var bottomAction: () -> Unit = {}

        fun setBottomLoader(loader: View) = apply { bottomLoader = loader }
        fun setBottomChecker(checker: () -> Boolean) = apply { bottomChecker = checker }
        fun setBottomAction(action: () -> Unit) = apply { bottomAction = action }
        fun build() = PaginationScrollListener(bottomLoader, bottomChecker, bottomAction)
    }
}
