/*
 * Draws a filled shape whose right edge bends inward along a cubic curve. The edge straightens as
 * offset nears 1, and the shape is mirrored for right-to-left layouts. Setting offset redraws the
 * view. cutoffFunction keeps the edge fully bent until offset reaches the threshold, then relaxes
 * it linearly.
 */
package com.ralvevex.app13381.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app13381.util.extension.android.isRtl

/**
 * Fractions of the width pulled in from the right edge at the top, the two control points and the
 * bottom; the END set bends the lower part and the START set bends the upper part.
 */
internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)
const val ALPHA_FUNCTION_THRESHOLD = 0.9f

/**
 * Maps offset to 0 below the threshold and linearly to [0; 1] above it
 */
fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    return when {
        // With threshold 0.9, offset 0.95 gives 0.5 and offset 1 gives 1.
        offset < threshold -> 0f
        else -> (offset - threshold) / (1f - threshold)
    }
}

class WaveBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
: View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var offset: Float = 0f
        set(value) {
            field = value
            // Triggers onDraw so the new displacement is drawn.
            invalidate()
        }

    /**
     * Changing this does not invalidate; it applies on the next draw.
     */
    var bendDirection = BendDirection.END

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.CYAN
    }

    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = this.width.toFloat()
        val height = this.height.toFloat()

        // Mirrors around the centre so the bent edge appears on the left in RTL layouts.
        if (isRtl()) {
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }

        // Stays 1 while offset is below the threshold and falls to 0 at offset 1, where the edge
        // is straight.
        val displacement = 1 - cutoffFunction(offset)
        val bentCoefficients = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS

        with(path) {
            reset()
            moveTo(0f, 0f)
            lineTo(width - bentCoefficients[0] * width * displacement, 0f)
            cubicTo(width - bentCoefficients[1] * width * displacement, height / 3,
                    width - bentCoefficients[2] * width * displacement, height / 3 * 2,
                    width - bentCoefficients[3] * width * displacement, height)
            lineTo(0f, height)

            canvas.drawPath(path, paint)
        }
    }
}
