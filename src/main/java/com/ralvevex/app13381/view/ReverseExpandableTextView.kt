package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet

/**
 * An [ExpandableTextView] the other way round: it starts with the full text and a tap collapses it.
 */
class ReverseExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
        ExpandableTextView(context, attrs, defStyleAttr) {

    override val expandedByDefault: Boolean get() = true
}
