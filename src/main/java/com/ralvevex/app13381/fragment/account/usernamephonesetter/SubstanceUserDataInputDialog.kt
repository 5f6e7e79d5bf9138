/*
 * Gives the base dialog gradient button backgrounds and reports each validation error as an error
 * toast instead of inline field errors.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.annotation.StringRes

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.toast.showErrorToast

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override val layoutId: Int
        get() = R.layout.dialog_substance_name_phone_layout

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceUserDataInputDialog {
            return SubstanceUserDataInputDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looks up the update button by the same id the base class binds to updateUserDataBtn.
        // Each button gets its own background built from the brand gradient.
        arrayOf(
            requireView().findViewById<Button>(R.id.update_user_data_button),
            doneBtn
        ).forEach {
            it.background = substanceButtonBg(resources, menuController.brandGradient)
        }
    }

    override fun showFirstNameInvalidError() {
        showError(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        showError(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        showError(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    /**
     * Passes a null error id and the resolved message text to the activity's error toast.
     */
    private fun showError(@StringRes errorMsg: Int) {
        activity!!.showErrorToast(null, getString(errorMsg))
    }
}
