/*
 * Checks that two password fields hold the same text, flagging the confirmation field when they do
 * not.
 */
package com.ralvevex.app13381.util.validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Fails when the confirmation differs from the password. The error goes on the given layout, else
 * in a toast.
 */
class ConfirmPasswordValidator(
    private val inputLayout: TextInputLayout?,
    private val passwordEdit: EditText,
    private val confirmPasswordEdit: EditText
) : BaseValidator {

    override val isValid: Boolean
        get() {
            // Compared exactly, with no trimming, so "abc" differs from "abc " and from "ABC".
            if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
                if (inputLayout != null) {
                    // The error text comes from the password field's resources, but focus goes to
                    // the confirmation field.
                    inputLayout.error = passwordEdit.resources.getString(R.string.PASSWORDS_DO_NOT_MATCH)
                } else {
                    passwordEdit.context.showErrorToast(R.string.PASSWORDS_DO_NOT_MATCH)
                }
                confirmPasswordEdit.requestFocus()
                return false
            }
            // Clears an earlier mismatch error once the fields agree, including when both are
            // empty.
            inputLayout?.error = null
            return true
        }
}
