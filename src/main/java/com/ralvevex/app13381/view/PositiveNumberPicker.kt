/*
 * Builds a horizontal row of minus button, count and plus button in code and keeps the count
 * between zero and a settable maximum. Taps go through step, which either ignores the tap, shows
 * the overflow toast or changes the count, redraws through updateViews and reports the signed
 * difference; setCounter and setMaxNumber only redraw.
 */
package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * A minus / count / plus counter that never goes below zero nor above the maximum given by
 * setMaxNumber. Each step reports +1 or -1 to the listener; a step past the maximum shows the
 * overflow message instead.
 */
class PositiveNumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val decrementButton = ImageButton(context).apply { setImageResource(android.R.drawable.btn_minus) }
    private val incrementButton = ImageButton(context).apply { setImageResource(android.R.drawable.btn_plus) }
    private val counterView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Starts unbounded, so until setMaxNumber is called only the lower bound of zero applies.
     */
    private var maxNumber = Int.MAX_VALUE
    private var overflowMessage: String? = null
    private var onCounterChange: ((difference: Int) -> Unit)? = null

    var counter = MIN_NUMBER
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Converts the fixed width from dp to pixels, e.g. 40 dp at density 2.5 gives 100 px, so
        // the buttons keep their places as the count gains digits.
        val counterWidth = (COUNTER_WIDTH_DP * resources.displayMetrics.density).toInt()
        addView(decrementButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(counterView, LayoutParams(counterWidth, LayoutParams.WRAP_CONTENT))
        addView(incrementButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        decrementButton.setOnClickListener { step(-1) }
        incrementButton.setOnClickListener { step(1) }
        updateViews()
    }

    fun setMaxNumber(maxNumber: Int) {
        this.maxNumber = maxNumber
        updateViews()
    }

    fun setOverflowMessage(message: String) {
        overflowMessage = message
    }

    fun setOnCounterChange(listener: (difference: Int) -> Unit) {
        onCounterChange = listener
    }

    /** Shows the given value, raised to zero if negative; the listener is not told. */
    fun setCounter(value: Int) {
        counter = value.coerceAtLeast(MIN_NUMBER)
        updateViews()
    }

    /**
     * A step below zero is dropped silently: at 0 a minus tap gives -1 and returns. With a maximum
     * of 5, a plus tap at 5 gives 6 and only shows the toast, if a message was set, leaving the
     * count at 5.
     */
    private fun step(difference: Int) {
        val newValue = counter + difference
        when {
            newValue < MIN_NUMBER -> return
            newValue > maxNumber -> overflowMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            else -> {
                counter = newValue
                updateViews()
                onCounterChange?.invoke(difference)
            }
        }
    }

    private fun updateViews() {
        counterView.text = counter.toString()
        // The minus button is truly disabled at zero, while the plus button is only dimmed at the
        // maximum and stays clickable, so its tap still reaches step and shows the overflow
        // message.
        decrementButton.isEnabled = counter > MIN_NUMBER
        decrementButton.alpha = if (decrementButton.isEnabled) 1f else DISABLED_ALPHA
        incrementButton.alpha = if (counter < maxNumber) 1f else DISABLED_ALPHA
    }

    companion object {
        private const val MIN_NUMBER = 0
        private const val COUNTER_WIDTH_DP = 40
        private const val DISABLED_ALPHA = 0.4f
    }
}
