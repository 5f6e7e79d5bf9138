package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.ralvevex.app13381.R

/**
 * An image button that implements Checkable. Its checked flag adds android state_checked to the
 * drawable state, so state-list drawables can draw it, and the flag is also reported to
 * accessibility services. setChecked is the only writer and does work only when the value changes.
 * toggle sets the flag through it.
 */
class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    /**
     * Backing flag for isChecked. Change it only through setChecked, so that the drawable state
     * and accessibility stay in step.
     */
    private var mChecked = false

    init {
        // The delegate marks the node as checkable and copies the current checked state into both
        // events and node info, because ImageButton does not report it itself.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }

        })
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            // Makes the view call onCreateDrawableState again, so the drawable picks up the new
            // state.
            refreshDrawableState()
            // Tells accessibility services that the content changed, so they read the new checked
            // state.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (isChecked) {
            // The extra space is reserved so that mergeDrawableStates has free trailing slots to
            // copy into. For example, with extraSpace 0 the array gets one spare slot, and
            // state_checked fills it.
            View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size),
                DRAWABLE_STATE_CHECKED)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
