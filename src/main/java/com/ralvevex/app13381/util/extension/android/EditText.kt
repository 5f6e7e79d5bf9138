package com.ralvevex.app13381.util.extension.android

import android.widget.EditText

/**
 * The text without leading and trailing blanks.
 */
fun EditText.trimmedText(): String = text.toString().trim()

val EditText.trimmedText: String get() = trimmedText()
