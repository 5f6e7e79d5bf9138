/*
 * Handles the shared flow of a password-reset screen, while each subclass supplies the layout and
 * styles the back-to-sign-in suffix. Setup depends on lifecycle order. onAttach takes the
 * MenuController from the activity, and onCreate takes the LoginNavigationController from the
 * parent fragment. onViewCreated then builds the presenter, the email validator and the
 * back-to-login click handling. A subclass calls makeRequest, which passes the typed email to the
 * presenter. The presenter answers through onForgotRequestSuccess or onForgotRequestError. Neither
 * callback shows its outcome directly; each hands it to afterMorphingExecutor to run later.
 */
package com.ralvevex.app13381.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.account.BaseLoginFragment
import com.ralvevex.app13381.fragment.account.LoginNavigationController
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.showInputsLayoutAsMandatory
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    companion object {
        @JvmStatic val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }

    protected val rootView: View by view(R.id.layoutRoot)

    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    /**
     * Filled in onAttach; subclasses read brandColor from it after the base onViewCreated has run.
     */
    protected lateinit var menuController: MenuController
    /**
     * Subclasses check `isValid` on this before calling makeRequest; it is created in
     * onViewCreated.
     */
    protected lateinit var validationHelper: BaseValidator
    protected lateinit var loginNavigationController: LoginNavigationController

    /**
     * This is created only in onViewCreated, so makeRequest must not run before the view exists.
     */
    private lateinit var presenter: ForgotPasswordContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    abstract fun layoutRes(): Int

    /**
     * Both request outcomes are queued here rather than run at once.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The parent fragment must implement LoginNavigationController; a different parent throws
        // ClassCastException here.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = ForgotPasswordPresenter(this, menuController)

        // This copies the activity's brand color into the inherited field, so subclass styling
        // after super.onViewCreated sees it.
        brandColor = menuController.brandColor

        // Email is the only field registered, so `isValid` depends only on emailEdit and
        // emailLayout.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout)) as BaseValidator

        initBackToSignInLabel()

        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }

        emailLayout.showInputsLayoutAsMandatory()
    }

    /**
     * Called from initBackToSignInLabel before suffixPaintFlag is applied, so implementations can
     * set that flag there.
     */
    abstract fun initBackToSignInSuffix()

    private fun initBackToSignInLabel() {
        // This must come first, because the two calls below apply suffixPaintFlag and suffixColor
        // as they stand after the subclass hook.
        initBackToSignInSuffix()

        requireView()
                .findViewById<TextView>(R.id.goToSignInBtnSuffix)
                .setPaintFlags(suffixPaintFlag)

        requireView()
                .findViewById<TextView>(R.id.goToSignInBtnSuffix)
                .setTextColor(suffixColor)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Closes the soft keyboard whenever the screen leaves the foreground, including on
        // navigation away.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // A success message, then a return to the login screen; both run later through the
        // executor. Running them needs the fragment to still have a context, because of
        // `context!!`.
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // Only a toast is shown, and the user stays on this screen to retry.
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
