/*
 * Wraps the inflated search_layout in a collapsible search bar. open shows it, focuses the field
 * and raises the keyboard. The close button first clears any text, and a tap on an already empty
 * field closes the bar. Every text change, including these programmatic clears, reaches
 * onTextChange as trimmed text through the watcher. onOpenStateChanged is called with true from
 * open and with false from close.
 */
package com.ralvevex.app13381.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.inflateAndAttach
import com.ralvevex.app13381.util.extension.android.showKeyboard
import com.ralvevex.app13381.util.listener.SimpleTextWatcher

class AnimatedSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onTextChange: ((text: String) -> Unit)? = null
    var onOpenStateChanged: ((opened: Boolean) -> Unit)? = null
    private lateinit var searchEditText: EditText
    val text: String
        get() = searchEditText.text.toString().trim()

    /**
     * This property must be declared above the init block, because property initializers run in
     * source order and init registers this watcher.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Drops leading and trailing characters whose code is at or below a space.
            val text = s.toString().trim { it <= ' ' }
            onTextChange?.invoke(text)
        }
    }

    init {
        inflateAndAttach(R.layout.search_layout)
        // The click handler reads searchEditText only when it is clicked, after init has assigned
        // it a few lines below.
        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            if (searchEditText.text.isEmpty()) {
                close()
            }
            // Clearing triggers the watcher, so onTextChange receives "". In the closing case
            // close has already cleared the field.
            searchEditText.setText("")
        }
        searchEditText = findViewById(R.id.search_edit_text)
        searchEditText.addTextChangedListener(textWatcher)
    }

    fun open() {
        searchEditText.requestFocus()
        searchEditText.showKeyboard()
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    private fun close() {
        // Hides the keyboard through the hosting activity rather than through the field, before
        // focus is dropped.
        activity.hideKeyboard()
        searchEditText.clearFocus()
        searchEditText.setText("")
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }
}
