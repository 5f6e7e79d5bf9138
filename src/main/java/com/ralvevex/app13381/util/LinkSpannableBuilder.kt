package com.ralvevex.app13381.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds the text with clickable ranges. Each range is drawn in its own color, or the builder's
 * linkColor when none is given.
 */
class LinkSpannableBuilder(text: String, private val linkColor: Int) {

    private val spannable = SpannableString(text)

    /**
     * start is inclusive and end exclusive.
     */
    fun addLink(start: Int, end: Int, span: ClickableSpan, color: Int = linkColor): LinkSpannableBuilder {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Set after the clickable span, so this color wins over the theme's link color.
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): SpannableString = spannable
}
