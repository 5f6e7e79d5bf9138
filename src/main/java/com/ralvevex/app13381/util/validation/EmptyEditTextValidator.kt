package com.ralvevex.app13381.util.validation

import android.widget.EditText
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Fails on a field that is empty or only blanks. The error goes on the layout when given, else in
 * a toast.
 */
class EmptyEditTextValidator(
    private val inputLayout: TextInputLayout?,
    private val editText: EditText,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override val isValid: Boolean
        get() {
            if (editText.text.isNullOrBlank()) {
                if (inputLayout != null) {
                    inputLayout.error = editText.resources.getString(errorMsgId)
                } else {
                    editText.context.showErrorToast(errorMsgId)
                }
                editText.requestFocus()
                return false
            }
            inputLayout?.error = null
            return true
        }
}
