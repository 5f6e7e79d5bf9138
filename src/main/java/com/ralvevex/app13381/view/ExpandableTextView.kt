package com.ralvevex.app13381.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows at most its collapsed lines (the layout's android:maxLines, else
 * DEFAULT_COLLAPSED_LINES), ellipsized, until tapped; a tap toggles between the short and the full
 * text. restoreExpand puts it back in its initial state, for rebinding.
 */
open class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    /** The state a new or restored view starts in; read during construction, so overrides use a getter. */
    protected open val expandedByDefault: Boolean get() = false

    private val collapsedLines = maxLines.takeIf { it in 1 until Int.MAX_VALUE } ?: DEFAULT_COLLAPSED_LINES

    var isExpanded = false
        private set

    init {
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener { toggle() }
        restoreExpand()
    }

    fun toggle() = applyState(!isExpanded)

    fun restoreExpand() = applyState(expandedByDefault)

    private fun applyState(expanded: Boolean) {
        isExpanded = expanded
        maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
    }

    companion object {
        private const val DEFAULT_COLLAPSED_LINES = 4
    }
}
