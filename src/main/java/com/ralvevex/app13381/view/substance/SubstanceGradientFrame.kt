/*
 * Wraps content in a card inside a gradient-backed frame headed by a title and an optional
 * subtitle. Init inflates the frame layout and, when XML attributes are given, applies the title
 * and subtitle read from them. The addView override sends later children, such as those declared
 * inside this view in XML, into the card. setGradient paints the frame's root with the brand
 * colors.
 */
package com.ralvevex.app13381.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.settings.brandgradient.colors

class SubstanceGradientFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.frame_substance_gradient, this)

        attrs?.let {
            context.theme.obtainStyledAttributes(it, R.styleable.SubstanceGradientFrame, 0, 0).apply {
                // A missing title attribute becomes an empty string, while a missing subtitle
                // stays null and hides the subtitle view.
                setTitle(getString(R.styleable.SubstanceGradientFrame_substanceFrameTitle).orEmpty(),
                    getString(R.styleable.SubstanceGradientFrame_substanceFrameSubTitle))
            }
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        val findViewById = findViewById<AppCompatTextView>(R.id.title)
        findViewById.text = titleText

        if (subTitleText.isNullOrEmpty()) {
            val findViewById = findViewById<AppCompatTextView>(R.id.subTitle)
            findViewById.visibility = View.GONE
        } else {
            val findViewById = findViewById<AppCompatTextView>(R.id.subTitle)
            findViewById.visibility = View.VISIBLE
            findViewById.text = subTitleText
        }
    }

    // Once the frame layout is inflated, children are placed inside the card container
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // During the inflate in init the card does not exist yet, so the inflated layout itself
        // lands in this frame; later, index and params pass to the card unchanged.
        if (findViewById<CardView>(R.id.contentContainer) == null) {
            super.addView(child, index, params)
        } else {
            findViewById<CardView>(R.id.contentContainer).addView(child, index, params)
        }
    }

    fun setGradient(gradient: BrandGradient) {
        val findViewById = findViewById<LinearLayout>(R.id.root)
        // Colors run diagonally from top-left to bottom-right across the root layout.
        findViewById.background = GradientDrawable(
            GradientDrawable.Orientation.TL_BR, gradient.colors())
    }
}
