/*
 * Validates a phone number field, reporting a failure either on its layout or in a toast and
 * moving focus to the field.
 */
package com.ralvevex.app13381.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Checks the trimmed number with isValidCellPhone. The error goes on the layout when given, else in
 * a toast.
 */
class CellPhoneValidator(
    private val inputLayout: TextInputLayout?,
    private val phoneEdit: EditText
) : BaseValidator {

    override val isValid: Boolean
        get() {
            // Surrounding whitespace is ignored, so " 555 " is checked as "555".
            if (!phoneEdit.text.toString().trim().isValidCellPhone()) {
                if (inputLayout != null) {
                    inputLayout.error = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
                } else {
                    phoneEdit.context.showErrorToast(R.string.WRONG_PHONE_NUMBER_VALIDATION)
                }
                // Focus moves to the bad field in both error paths.
                phoneEdit.requestFocus()
                return false
            }
            // Only the layout error is cleared; a toast shown earlier simply expires.
            inputLayout?.error = null
            return true
        }
}
