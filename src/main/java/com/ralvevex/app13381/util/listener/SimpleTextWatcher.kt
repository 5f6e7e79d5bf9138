package com.ralvevex.app13381.util.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty callbacks, so users override only what they need.
 */
abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
