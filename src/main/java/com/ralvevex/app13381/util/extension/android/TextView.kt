package com.ralvevex.app13381.util.extension.android

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(@ColorRes colorId: Int) {
    setTextColor(ContextCompat.getColor(context, colorId))
}

/**
 * Turns web addresses, e-mails and phone numbers in the text into links that open on tap.
 */
fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    movementMethod = LinkMovementMethod.getInstance()
}

@JvmName("makeTextViewWithHyperlinkOf")
fun makeTextViewWithHyperlink(textView: TextView) = textView.makeTextViewWithHyperlink()
