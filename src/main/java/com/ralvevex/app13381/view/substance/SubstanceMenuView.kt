/*
 * A menu entry made of an icon and a label inflated from its own layout. Callers set the label
 * from a string or a string resource, and the icon from a drawable resource.
 */
package com.ralvevex.app13381.view.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app13381.R

class SubstanceMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        inflate(context, R.layout.substance_menu_view, this)

        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    fun setText(text: String?) {
        // A null text leaves the current label unchanged.
        text?.let { textView.text = it }
    }

    fun setText(text: Int) {
        // The Int is taken as a string resource id, not shown as a number.
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
