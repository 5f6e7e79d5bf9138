package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.ralvevex.app13381.R

/**
 * Empty-list placeholder: shows a spinner while the list loads, then its text (and icon) from the
 * layout's placeholderText/placeholderIcon attributes, or the no-results text after a search.
 */
class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ScrollView(context, attrs, defStyleAttr) {

    private val progressBar: CircularProgressView
    private val content: View
    private val icon: ImageView
    private val textView: TextView
    private val text: CharSequence?

    init {
        inflate(context, R.layout.view_placeholder, this)
        isFillViewport = true
        progressBar = findViewById(R.id.placeholder_progress_bar)
        content = findViewById(R.id.placeholder_content)
        icon = findViewById(R.id.placeholder_icon)
        textView = findViewById(R.id.placeholder_text)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderView, defStyleAttr, 0)
        text = attributes.getText(R.styleable.PlaceholderView_placeholderText)
        val iconId = attributes.getResourceId(R.styleable.PlaceholderView_placeholderIcon, 0)
        attributes.recycle()
        if (iconId != 0) icon.setImageResource(iconId)
    }

    fun setColor(@ColorInt color: Int) {
        progressBar.setColor(color)
    }

    /** Swaps the spinner for the placeholder's own text and icon. */
    fun showText() {
        textView.text = text
        icon.visibility = if (icon.drawable != null) View.VISIBLE else View.GONE
        showContent()
    }

    /** Swaps the spinner for the no-results text, without the icon. */
    fun showEmptySearchResults() {
        textView.setText(R.string.NO_RESULTS)
        icon.visibility = View.GONE
        showContent()
    }

    private fun showContent() {
        progressBar.visibility = View.GONE
        content.visibility = View.VISIBLE
    }
}
