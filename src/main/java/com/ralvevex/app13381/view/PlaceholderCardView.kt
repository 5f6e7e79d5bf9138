package com.ralvevex.app13381.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R

/**
 * A card that draws a placeholder image in its middle, under its children, so the card is not
 * blank while its image is loading.
 */
class PlaceholderCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CardView(context, attrs, defStyleAttr) {

    private val placeholder: Drawable? = ContextCompat.getDrawable(context, R.drawable.image_placeholder)

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        placeholder?.let {
            val width = minOf(it.intrinsicWidth.takeIf { w -> w > 0 } ?: this.width, this.width)
            val height = minOf(it.intrinsicHeight.takeIf { h -> h > 0 } ?: this.height, this.height)
            val left = (this.width - width) / 2
            val top = (this.height - height) / 2
            it.setBounds(left, top, left + width, top + height)
            it.draw(canvas)
        }
    }
}
