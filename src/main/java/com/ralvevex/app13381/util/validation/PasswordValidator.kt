/*
 * Validates that a password field matches isValidPassword and reports a failure in one of three
 * ways. Whichever optional view the caller passes decides the way, in this order: the
 * TextInputLayout error, a separate error TextView with a recoloured background stroke, or a
 * toast. A later valid read undoes whatever the first two ways showed.
 */
package com.ralvevex.app13381.util.validation

import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class PasswordValidator @JvmOverloads constructor(
    private val passwordEdit: EditText,
    private val passwordLayout: TextInputLayout? = null,
    private val passwordErrorView: TextView? = null,
    private val defaultStrokeColor: Int = 0,
    private val errorStrokeColor: Int = 0
) : BaseValidator {

    override val isValid: Boolean
        get() {
            if (!passwordEdit.text.toString().isValidPassword()) {
                // If both optional views are given, the layout wins and the error view is never
                // touched.
                if (passwordLayout != null) {
                    passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                } else if (passwordErrorView != null) {
                    passwordErrorView.visible()
                    passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                    // The stroke changes only when there is a background to recolour and both
                    // colours were supplied.
                    if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                    }
                } else {
                    passwordEdit.context.showErrorToast(R.string.WRONG_PASSWORD_VALIDATION)
                }
                passwordEdit.requestFocus()
                return false
            }
            // The toast way leaves nothing on screen to clear, so it has no branch here.
            if (passwordLayout != null) {
                passwordLayout.error = null
            } else if (passwordErrorView != null) {
                passwordErrorView.gone()
                if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }
            return true
        }
}
