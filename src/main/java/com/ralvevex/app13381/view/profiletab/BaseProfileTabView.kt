/*
 * Shared base for profile tab cards: it inflates the subclass layout into itself and then finds
 * the card, title and counter views that every variant's layout must contain. Subclasses decide
 * how the selected and default states, the gradient and the icon look. Touch handling turns a
 * press into a click only when the finger lifts in time.
 */
package com.ralvevex.app13381.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val MAX_CLICK_DURATION = 5000
    }

    protected lateinit var root: CardView
    protected lateinit var titleView: TextView
    protected lateinit var counterView: TextView
    private var startClickTime: Long = 0

    /**
     * BlueberryProfileTabView treats zero as unset and falls back to its own blue.
     */
    var brandColor = 0

    init {
        // getLayoutId runs from the constructor before subclass fields are initialised, so
        // overrides must return a constant and not read subclass state.
        View.inflate(context, getLayoutId(), this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    /**
     * Parses the shown text back, so an empty or non-numeric counter such as "1.2k" throws
     * NumberFormatException.
     */
    val counter: Int
        get() = counterView.text.toString().toInt()

    abstract fun setSelected()
    abstract fun setDefault()
    abstract fun setCardGradientBackground(brandGradient: BrandGradient)
    abstract fun setIcon(@DrawableRes iconId: Int)

    abstract fun getLayoutId(): Int

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startClickTime = event.eventTime
            }
            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                // The default handling gets a cancel instead, so it resets its press state without clicking again.
                val cancelEvent = MotionEvent.obtain(event)
                cancelEvent.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
                return true
            }
        }

        // Other events still go to the default handling after the press timing is recorded.
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // eventTime is in milliseconds, so a press held 4999 ms clicks and one held 5000 ms does
        // nothing.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

}
