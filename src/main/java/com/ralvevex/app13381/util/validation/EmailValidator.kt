/*
 * Checks an e-mail field's trimmed text with isValidEmail and reports a failure through one of
 * three channels, picked by which optional views were passed. Reading isValid has side effects: a
 * failure shows the message and focuses the field, and a success clears what an earlier failure
 * left behind. The @JvmOverloads constructor lets Java callers pass only the leading arguments.
 */
package com.ralvevex.app13381.util.validation

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Shows its error like PasswordValidator: on the layout if given, else on the error view (with the
 * field's stroke recolored when both colors are set), else as a toast.
 */
class EmailValidator @JvmOverloads constructor(
    private val emailEdit: EditText,
    private val emailLayout: TextInputLayout? = null,
    private val emailErrorView: TextView? = null,
    private val color: Int = 0,
    private val errorColor: Int = 0
) : BaseValidator {

    override val isValid: Boolean
        get() {
            // Recoloring needs a background drawable and both colors, so the default color of 0
            // turns it off; passing only errorColor leaves the stroke untouched.
            val strokeColored = emailEdit.background != null && color != 0 && errorColor != 0
            // The text is trimmed first, so leading or trailing blanks alone never decide the
            // result.
            if (!emailEdit.text.toString().trim().isValidEmail()) {
                val message = emailEdit.resources.getString(R.string.WRONG_EMAIL_VALIDATION)
                when {
                    emailLayout != null -> emailLayout.error = message
                    emailErrorView != null -> {
                        emailErrorView.visible()
                        emailErrorView.text = message
                        if (strokeColored) emailEdit.colorizeBackgroundStroke(errorColor)
                    }
                    else -> emailEdit.context.showErrorToast(R.string.WRONG_EMAIL_VALIDATION)
                }
                emailEdit.requestFocus()
                return false
            }
            // Clearing follows the same priority as reporting: the layout wins over the error
            // view, and the toast case has nothing to clear.
            if (emailLayout != null) {
                emailLayout.error = null
            } else if (emailErrorView != null) {
                emailErrorView.gone()
                if (strokeColored) emailEdit.colorizeBackgroundStroke(color)
            }
            return true
        }
}
