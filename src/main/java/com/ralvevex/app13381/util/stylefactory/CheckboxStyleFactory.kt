/*
 * Builds 20 dp checkbox drawables, round or rectangular, that switch looks on the checked state,
 * using states from the style factory in the same package.
 */
package com.ralvevex.app13381.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.app13381.util.dp2px

private const val SIZE_DP = 20f
private const val CORNER_DP = 2f
private const val STROKE_DP = 2f
private val CHECKED = intArrayOf(android.R.attr.state_checked)

/**
 * Filled with the color when checked, a grey outline otherwise.
 */
private fun checkbox(context: Context, color: Int, shapeType: Int): StateListDrawable {
    val res = context.resources
    val size = dp2px(res, SIZE_DP)
    fun box(fill: Int, stroke: Int) = GradientDrawable().apply {
        shape = shapeType
        // Only rectangles get the 2 dp corners.
        if (shapeType == GradientDrawable.RECTANGLE) cornerRadius = dp2px(res, CORNER_DP).toFloat()
        // Gives the drawable an intrinsic 20 dp square size.
        setSize(size, size)
        setColor(fill)
        setStroke(dp2px(res, STROKE_DP), stroke)
    }
    // Checked: filled and bordered with the color; unchecked: transparent with a grey 2 dp border.
    return states(CHECKED, box(color, color), box(Color.TRANSPARENT, Color.GRAY))
}

fun roundCheckbox(context: Context, color: Int): StateListDrawable = checkbox(context, color, GradientDrawable.OVAL)

fun Context.rectangleCheckbox(color: Int): StateListDrawable = checkbox(this, color, GradientDrawable.RECTANGLE)
