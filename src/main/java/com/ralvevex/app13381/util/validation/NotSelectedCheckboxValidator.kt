/*
 * Validates a form by requiring a CheckBox to be ticked. On failure it shows a text view with the
 * error message and moves focus to the box; on success it hides that text view.
 */
package com.ralvevex.app13381.util.validation

import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

class NotSelectedCheckboxValidator(
    private val cb: CheckBox,
    private val tvWithErrorMsg: TextView,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    /**
     * The property is recomputed on each read and changes the views each time, so reading it also
     * refreshes the error display.
     */
    override val isValid: Boolean
        get() = if (!cb.isChecked) {
            tvWithErrorMsg.apply {
                visible()
                text = resources.getString(errorMsgId)
            }
            cb.requestFocus()
            false
        } else {
            tvWithErrorMsg.gone()
            true
        }
}
