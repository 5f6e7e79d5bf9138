/*
 * A LinearLayoutManager whose horizontal scrolling can be turned off through isScrollEnabled,
 * while vertical scrolling keeps the default behaviour.
 */
package com.ralvevex.app13381.util

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    var isScrollEnabled = true;

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }
}
