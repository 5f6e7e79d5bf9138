// Stand-in for the PageIndicatorView library (com.rd), written from the app's callers.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rd.utils.DensityUtils

/**
 * A centred row of count dots; the dot at the selected position is drawn in the selected colour.
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val radius = DensityUtils.dpToPx(3).toFloat()
    private val spacing = DensityUtils.dpToPx(8).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selection = 0

    var count = 0
        set(value) {
            field = value
            selection = selection.coerceIn(0, maxOf(value - 1, 0))
            requestLayout()
            invalidate()
        }

    fun setSelection(position: Int) {
        selection = position.coerceIn(0, maxOf(count - 1, 0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (count * radius * 2 + maxOf(count - 1, 0) * spacing).toInt() + paddingLeft + paddingRight
        val height = (radius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val rowWidth = count * radius * 2 + maxOf(count - 1, 0) * spacing
        var x = (width - rowWidth) / 2 + radius
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.WHITE else Color.argb(128, 255, 255, 255)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += radius * 2 + spacing
        }
    }
}
