/*
 * Shows a change-password screen with three password fields and an update button, using the host
 * activity as MenuController. The controller is captured in onAttach, and onViewCreated then
 * builds the toolbar, presenter, button background and validators from it. A click runs the
 * validators and, only if they pass, sends the current and new passwords through the presenter.
 * Replies come back as onPasswordChanged, which shows a toast and navigates back, or
 * onRequestError, which shows an error toast.
 */
package com.ralvevex.app13381.fragment.changepassword

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.listener.OnBackPressListener
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val newPasswordConfirmEt by view<EditText>(R.id.confirm_new_password)
    private val updateBtn by view<Button>(R.id.update_account)

    /**
     * Created in onViewCreated; reading it earlier, for example through getPresenter, throws
     * because it is lateinit.
     */
    private lateinit var presenterInstance: ChangePasswordContract.Presenter
    private lateinit var menuController: MenuController

    private lateinit var changePasswordValidator: BaseValidator

    override fun getPresenter(): ChangePasswordContract.Presenter {
        return presenterInstance
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MenuController or this cast throws ClassCastException; it is set
        // here so onViewCreated can use it.
        menuController = context as MenuController
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Depends on menuController from onAttach, because the presenter takes its account
        // repository from it.
        presenterInstance = ChangePasswordPresenter(this, menuController)

        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Each field must pass its own password check, and the last validator also compares the
        // new password with its confirmation.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))

        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()

        // Applied on every resume rather than once in onViewCreated.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // Skipped when there is no context; getFont returns a nullable Typeface, and the same
        // value is set on all three fields.
        context?.let {
            val font: Typeface? = ResourcesCompat.getFont(it, R.font.avenir_roman)
            currentPasswordEt.typeface = font
            newPasswordEt.typeface = font
            newPasswordConfirmEt.typeface = font
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // Nothing is sent unless the combined validator built in onViewCreated reports valid.
            if (changePasswordValidator.isValid) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirmation field is only checked locally and is never sent.
        presenterInstance.requestChangePassword(
                currentPassword = currentPasswordEt.text.toString(),
                newPassword = newPasswordEt.text.toString()
        )
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // After the success toast, the screen is left through the navigation controller.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // The optional id and message are passed unchanged to the shared error toast helper.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Reports false through OnDrawerOptionEnabled, so the drawer option is off for this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    companion object {

        /**
         * Simple class name, usable as a tag for this fragment.
         */
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance() = SubstanceChangePasswordFragment()
    }
}
