package com.ralvevex.app13381.view.questions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * One numbered step of the feedback progress row: a circle with the step's number, then a line to
 * the next step. A selected (answered) step is filled with the brand colour.
 */
class StepView(context: Context, @ColorInt private val brandColor: Int) : LinearLayout(context) {

    private val density = resources.displayMetrics.density
    private val circle = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke((2 * density).toInt(), brandColor)
        setColor(Color.TRANSPARENT)
    }
    private val numberView = TextView(context).apply {
        gravity = Gravity.CENTER
        background = circle
        setTextColor(brandColor)
    }
    private val dividerView = View(context).apply { setBackgroundColor(brandColor) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val circleSize = (CIRCLE_SIZE_DP * density).toInt()
        addView(numberView, LayoutParams(circleSize, circleSize))
        addView(dividerView, LayoutParams(0, (density * 2).toInt(), 1f))
    }

    fun setStepNumber(number: Int) {
        numberView.text = number.toString()
    }

    /** Steps with a line share the row's width; the last step, without one, takes only its circle. */
    fun setDividerVisibility(visible: Boolean) {
        dividerView.visibility = if (visible) View.VISIBLE else View.GONE
        layoutParams = if (visible) LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                       else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun setStepSelected() {
        circle.setColor(brandColor)
        numberView.setTextColor(Color.WHITE)
    }

    companion object {
        private const val CIRCLE_SIZE_DP = 28
    }
}
