/*
 * Validates a spinner by rejecting the item at position 0 as no choice made, showing an error
 * toast and focusing the spinner.
 */
package com.ralvevex.app13381.util.validation

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13381.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(
    private val spinner: AppCompatSpinner,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override val isValid: Boolean
        get() {
            // Only index 0 counts as unselected, so the adapter's first entry has to be a
            // placeholder.
            if (spinner.selectedItemPosition == 0) {
                spinner.context.showErrorToast(errorMsgId)
                spinner.requestFocus()
                return false
            }
            return true
        }
}
