package com.ralvevex.app13381.util.validation

import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.toast.showErrorToast

/**
 * Fails while the spinner stays on the "nothing selected" position, with a toast asking for a
 * country.
 */
class CountrySpinnerValidator(
    private val spinner: AppCompatSpinner,
    private val nothingSelectedPosition: Int
) : BaseValidator {

    override val isValid: Boolean
        get() {
            if (spinner.selectedItemPosition == nothingSelectedPosition) {
                spinner.context.showErrorToast(R.string.SELECT_YOUR_COUNTRY)
                spinner.requestFocus()
                return false
            }
            return true
        }
}
