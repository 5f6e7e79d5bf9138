package com.ralvevex.app13381.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Dots for a paged RecyclerView of any length: at most MAX_DOTS dots show, in a window that follows
 * the selected item; dots further from it are drawn smaller.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotRadius = 3 * density
    private val dotSpacing = 10 * density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private var recyclerView: RecyclerView? = null
    private var selected = 0

    private val itemCount get() = recyclerView?.adapter?.itemCount ?: 0

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = invalidate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidate()
    }

    /** Takes the item count from the recycler's adapter, which must be set before this call. */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.adapter?.unregisterAdapterDataObserver(observer)
        this.recyclerView = recyclerView
        recyclerView.adapter?.registerAdapterDataObserver(observer)
        invalidate()
    }

    /** RecyclerView.NO_POSITION (no item fully visible) keeps the current selection. */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        selected = position
        invalidate()
    }

    fun resetState() {
        selected = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = itemCount
        if (count <= 1) return
        val shown = minOf(count, MAX_DOTS)
        val first = (selected - shown / 2).coerceIn(0, count - shown)
        var x = (width - (shown - 1) * dotSpacing) / 2
        for (index in first until first + shown) {
            val distance = abs(index - selected)
            val radius = if (distance <= 1) dotRadius else dotRadius * (1f - 0.25f * (distance - 1)).coerceAtLeast(0.4f)
            canvas.drawCircle(x, height / 2f, radius, if (index == selected) selectedPaint else paint)
            x += dotSpacing
        }
    }

    companion object {
        private const val MAX_DOTS = 5
    }
}
