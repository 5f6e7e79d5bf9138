// Stand-in for the yuyakaido CardStackView 1.x library, written from the app's callers.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.max

/**
 * Shows the adapter's items as a stack, the card at topIndex in front. Dragging the top card past a
 * third of the view's size swipes it away and brings up the next one; a shorter drag puts it back.
 */
class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    interface CardEventListener {
        fun onCardDragging(percentX: Float, percentY: Float)
        fun onCardSwiped(direction: SwipeDirection)
        /**
         * This stub never calls onCardReversed, because it has no way to bring a swiped card back;
         * the library calls it after reverse().
         */
        fun onCardReversed()
        fun onCardMovedToOrigin()
        fun onCardClicked(index: Int)
    }

    private var adapter: ArrayAdapter<*>? = null
    private var listener: CardEventListener? = null
    private var swipeEnabled = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val observer = object : DataSetObserver() {
        override fun onChanged() = showCards()
        override fun onInvalidated() = showCards()
    }

    var topIndex = 0
        private set

    fun setAdapter(adapter: ArrayAdapter<*>) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        topIndex = 0
        showCards()
    }

    fun setCardEventListener(listener: CardEventListener) {
        this.listener = listener
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /** Lays out the top card and the one under it; the top card is added last so it draws in front. */
    private fun showCards() {
        removeAllViews()
        val adapter = adapter ?: return
        // This stub adds only the top card and the one under it, drawn flat; the library stacks
        // three cards by default.
        for (index in minOf(topIndex + 1, adapter.count - 1) downTo topIndex) {
            addView(adapter.getView(index, null, this), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> dragging = swipeEnabled && max(abs(ev.x - downX), abs(ev.y - downY)) > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val card = topCard() ?: return false
        val dx = ev.x - downX
        val dy = ev.y - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> if (swipeEnabled && (dragging || max(abs(dx), abs(dy)) > touchSlop)) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                card.translationX = dx
                card.translationY = dy
                listener?.onCardDragging(dx / max(width, 1), dy / max(height, 1))
            }
            MotionEvent.ACTION_UP -> if (dragging) release(card, dx, dy) else listener?.onCardClicked(topIndex)
            MotionEvent.ACTION_CANCEL -> if (dragging) release(card, 0f, 0f)
        }
        return true
    }

    private fun release(card: View, dx: Float, dy: Float) {
        dragging = false
        val horizontal = abs(dx) >= abs(dy)
        val swiped = if (horizontal) abs(dx) > width / 3f else abs(dy) > height / 3f
        if (!swiped) {
            card.animate().translationX(0f).translationY(0f).withEndAction { listener?.onCardMovedToOrigin() }.start()
            return
        }
        val direction = when {
            horizontal && dx < 0 -> SwipeDirection.Left
            horizontal -> SwipeDirection.Right
            dy < 0 -> SwipeDirection.Top
            else -> SwipeDirection.Bottom
        }
        card.animate().translationX(if (horizontal) Math.signum(dx) * width * 1.5f else 0f)
                .translationY(if (horizontal) 0f else Math.signum(dy) * height * 1.5f)
                .withEndAction {
                    topIndex++
                    showCards()
                    listener?.onCardSwiped(direction)
                }.start()
    }
}
