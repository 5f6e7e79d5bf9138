package com.ralvevex.app13381.util.validation

import android.widget.TextView
import androidx.annotation.StringRes
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Fails while the label shows no text, with the message in a toast.
 */
class EmptyTextViewValidator(
    private val textView: TextView,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override val isValid: Boolean
        get() {
            if (textView.text.isNullOrBlank()) {
                textView.context.showErrorToast(errorMsgId)
                return false
            }
            return true
        }
}
