/*
 * Runs a sign-up screen: it inflates a layout chosen by a subclass, checks the email, password and
 * confirm-password fields with a validator chain, and passes valid input plus a device id to a
 * SignUpPresenter. The presenter answers through onRegisterSuccess or onRegisterError, and a
 * PendingUIExecutor holds back their follow-up work so the progress button can finish its
 * animation. Lifecycle order matters: onAttach takes menuController from the activity and onCreate
 * takes the navigation controller from the parent fragment, and onViewCreated uses both. The
 * completion listener must be set before a successful registration arrives.
 */
package com.ralvevex.app13381.fragment.account.signup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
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
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.TermsLabelType
import com.ralvevex.app13381.util.getDeviceId
import com.ralvevex.app13381.util.setTermsLabelLinkSpan
import com.ralvevex.app13381.util.showInputsLayoutAsMandatory
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.castFragment
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)

    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)

    /**
     * Assigned in onAttach only when an activity is present, but onViewCreated reads it without a
     * check, so it must be set by then.
     */
    protected lateinit var menuController: MenuController
    /**
     * Has no default and is assigned only through setOnLoginCompletedListener, so a success
     * callback that arrives before that call fails when the pending action reads it.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var loginNavigationController: LoginNavigationController
    private lateinit var signUpPresenter: SignUpContract.Presenter
    private lateinit var validationHelper: BaseValidator

    // Delays the result handling until the button morphing animation is done
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Nullable, and every use goes through ?., so clicks, progress states and styling are skipped
     * when a subclass returns null.
     */
    abstract val signUpButton: CircularProgressButton?

    abstract fun initSuffixStyle()

    internal abstract fun layoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        activity?.let {
            menuController = it.castActivity(MenuController::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The !! requires a parent fragment and throws if this fragment sits directly in an
        // activity.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // A new presenter is built on each view creation, so it reports to the current view; it
        // needs menuController from onAttach.
        signUpPresenter = SignUpPresenter(this, context!!, menuController)

        // The fields are checked as a group, and isValid decides in onMainButtonClicked whether
        // registration starts; the confirm validator gets both password edits.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(confirmPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Must come before the button styling below, which reads brandColor for the text colour.
        brandColor = menuController.brandColor

        initSignInLoginButtons()
        signUpButton?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(
                signUpEmailLayout,
                confirmPasswordLayout,
                signUpPasswordLayout
        )

        activity?.let {
            val terms = menuController.appConfigStorage.termsOfUse
            setTermsLabelLinkSpan(termsTv, it.supportFragmentManager, terms.fileName,
                    terms.text, menuController.navigationController, TermsLabelType.SIGN_UP, true)
        }

        initClickListeners()

        // Assigning filters replaces any filters already on these fields, so each password edit
        // keeps only the whitespace filter.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener {
            onMainButtonClicked()
        }
        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            onAdditionalButtonClicked()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Closes the soft keyboard so it does not stay open when the screen loses focus.
        activity?.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter {
        return signUpPresenter
    }

    private fun initSignInLoginButtons() {

        val prefixStr: String = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        requireView().findViewById<TextView>(R.id.goToSignInBtnPrefix).text = prefixStr
        val suffixStr: String = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).text = suffixStr

        // Runs first so a subclass can set suffixPaintFlag before the label below applies it.
        initSuffixStyle()
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setPaintFlags(suffixPaintFlag)
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Invalid input stops here, and no request or progress state is started.
        if (validationHelper.isValid) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity?.hideKeyboard()

        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // The device id goes in the token argument, and context!! expects the fragment to be
        // attached when the click arrives.
        val token = getDeviceId(context!!)
        // The spinner starts before the request, so it shows until a presenter callback changes
        // the state.
        signUpButton?.setProgressStart()
        signUpPresenter.registerUser(email, password, token)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        // The success state shows at once, but the completion callback waits for the executor's
        // delay so the morph can finish first.
        signUpButton?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        // Unlike success, both the error state and the toast are deferred, so the button keeps
        // spinning until the delay ends.
        afterMorphingExecutor.runPending {
            signUpButton?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    // Rejects any inserted text that contains whitespace
    var filter = InputFilter { aSource, aStart, aEnd, aDest, aDestStart, aDestEnd ->
        for (i in aStart until aEnd) {
            // Any whitespace rejects the whole inserted chunk: pasting "ab c" inserts nothing, not
            // "abc".
            if (Character.isWhitespace(aSource[i])) {
                return@InputFilter ""
            }
        }
        // Returning null keeps the source text unchanged, as the InputFilter contract defines.
        null
    }
}
