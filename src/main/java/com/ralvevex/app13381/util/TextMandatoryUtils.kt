/*
 * Marks form fields as required by adding the same " *" to them. A TextInputLayout gets it in its
 * hint as plain text, and a TextView gets it in its text with only the star colored.
 */
package com.ralvevex.app13381.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"

/**
 * Adds " *" to the hint.
 */
fun TextInputLayout.showInputsLayoutAsMandatory() {
    // A null hint becomes just " *", and a second call adds a second mark.
    hint = "${hint ?: ""}$MANDATORY_MARK"
}

fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout) {
    layouts.forEach { it.showInputsLayoutAsMandatory() }
}

fun showTextViewsAsMandatoryRed(vararg textViews: TextView) = markMandatory(Color.RED, textViews)

fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) = markMandatory(Color.BLACK, textViews)

/**
 * Adds " *" to each label, the star in the given color.
 */
private fun markMandatory(color: Int, textViews: Array<out TextView>) {
    textViews.forEach {
        val text = SpannableStringBuilder(it.text).append(MANDATORY_MARK)
        // The span covers only the last character, the star, because the mark starts with a space.
        text.setSpan(ForegroundColorSpan(color), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        it.text = text
    }
}
