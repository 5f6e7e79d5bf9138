/*
 * Gives the base dialog brand-coloured buttons and shows each validation error inline on the
 * TextInputLayout around its field. One shared TextWatcher is added to all three fields after the
 * base onViewCreated has bound them. Any edit clears the error state of all three layouts.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg
import com.google.android.material.textfield.TextInputLayout

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryUserDataInputDialog {
            return BlueberryUserDataInputDialog()
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_blueberry_name_phone_layout

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // A keystroke in any field turns off errors on all three layouts, not only the edited one.
        // requireView means this works only while the fragment view exists.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            arrayOf(
                requireView().findViewById<TextInputLayout>(R.id.userSecondNameInputLayout),
                requireView().findViewById<TextInputLayout>(R.id.userPhoneInputLayout),
                requireView().findViewById<TextInputLayout>(R.id.userNameInputLayout)
            ).forEach { it.isErrorEnabled = false }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val brandColor = menuController.brandColor
        // A single drawable built from the brand colour becomes the background of both buttons.
        val drawable = filledRoundedButtonBg(resources, brandColor)

        arrayOf(doneBtn, updateUserDataBtn).forEach {
            it.background = drawable
        }

        arrayOf(userNameEt, userPhoneEt, userSecondNameEt).forEach{
            it.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Shows the message on the first-name layout; the TextWatcher clears it on the next edit.
     */
    override fun showFirstNameInvalidError() {
        val inputTextLayout = requireView().findViewById<TextInputLayout>(R.id.userNameInputLayout)
        inputTextLayout.error = getString(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        val inputTextLayout = requireView().findViewById<TextInputLayout>(R.id.userSecondNameInputLayout)
        inputTextLayout.error = getString(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        val inputTextLayout = requireView().findViewById<TextInputLayout>(R.id.userPhoneInputLayout)
        inputTextLayout.error = getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }
}
