/*
 * Builds the shared email-and-password sign-in screen and acts as the view for a login presenter.
 * onViewCreated wires the validators, buttons, social-provider list and presenter in a fixed
 * order, then asks the presenter for login types. A valid form submission starts the login
 * button's progress animation and calls the presenter. The presenter reports back through the
 * callback overrides at the bottom, which drive the button state, navigation and toasts.
 * Subclasses provide the layout, the optional login button and the styling of the sign-up suffix.
 */
package com.ralvevex.app13381.fragment.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.BaseLoginFragment
import com.ralvevex.app13381.fragment.account.LoginNavigationController
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.model.network.LoginTypeModel
import com.ralvevex.app13381.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.checkConfiguration
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.util.setTermsLabelLinkSpan
import com.ralvevex.app13381.util.showInputsLayoutAsMandatory
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.util.validation.PasswordValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * Subclasses must supply layoutRes, loginBtn and initSuffixStyle; every other step of the sign-in
 * flow lives here.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * Assigned in onCreate by casting parentFragment, so this fragment must be hosted inside a
     * LoginNavigationController.
     */
    protected lateinit var loginNavigationController: LoginNavigationController
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    protected lateinit var menuController: MenuController
    /**
     * Invoked after a successful login once the button's morph delay has passed; it is nullable
     * and protected so subclasses can choose to set it.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null
    private lateinit var presenter: LoginContract.Presenter
    /**
     * Holds the most recent social-login dialog so that onPause can dismiss it if it is still
     * showing.
     */
    private var privacyDialog: AlertDialog? = null

    /**
     * Built in initValidator from the email and password validators and checked on every
     * main-button click.
     */
    private lateinit var validationHelper: BaseValidator

    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)

    // Delays UI reactions until the login button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)

    /**
     * Inflated in onCreateView; every view delegate below must exist in this layout.
     */
    @get:LayoutRes abstract val layoutRes: Int

    /**
     * Nullable, so each button operation below uses ?.run and is skipped when a layout has no such
     * button.
     */
    abstract val loginBtn: CircularProgressButton?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw if the host is not a MenuController or the parent is not a
        // LoginNavigationController. They run in onCreate so both are ready before onViewCreated
        // uses them.
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is created each time the view is created, and getPresenter would fail
        // before this line has run.
        presenter = LoginPresenter(this, context!!, menuController)

        // brandColor must be set before initLoginBtn, which applies it as the button's text
        // colour.
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        // Called last so that loginTypesAdapter already exists when onGetLoginTypesSuccess adds
        // items to it.
        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {

        val prefixTv = requireView().findViewById<TextView>(R.id.goToSignUpBtnPrefix)
        prefixTv.text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)

        val suffixTv = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        suffixTv.text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        // Runs before the next two lines so the subclass can set suffixPaintFlag and suffixColor
        // before they are read.
        initSuffixStyle()
        suffixTv.setPaintFlags(suffixPaintFlag)
        suffixTv.setTextColor(suffixColor)
    }

    abstract fun initSuffixStyle()

    private fun initLoginBtn() {
        loginBtn?.run {
            setIndeterminateProgressMode(true)
            setFilledStyle(-1)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // onUseMockedDataPerformer is a property initialised when the object is constructed, so it
        // is already set by the time this runs from onViewCreated.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    // Prefills the form with demo credentials when mocked data is in use
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("PASSWORD_PLACEHOLDER")
    }


    private fun initClickListeners() {
        loginBtn?.run {
            setOnClickListener { onMainButtonClicked() }
        }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Login starts only when every registered validator passes; otherwise the click has no
        // effect here.
        if (validationHelper.isValid) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.let { it.hideKeyboard() }
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        loginBtn?.run {
            // The spinner started here is ended by setProgressSuccess or setProgressError in the
            // presenter callbacks.
            setProgressStart()
        }
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        // Delegates navigation to the parent controller's goSignIn.
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(
                baseContract = menuController,
                onSocialLoginClicked = socialClickHandler())
        socialLoginRv.setHasFixedSize(true)
        // Lays out the provider entries as one horizontal row; nested scrolling is turned off
        // below so the row does not take part in the parent's scrolling.
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.isNestedScrollingEnabled = false
    }

    /**
     * Returns a new click lambda for the adapter. Active providers open the consent dialog, and
     * inactive ones only show a "coming soon" info toast.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit = { model ->
        if (model.isActive) {
            initRedirectDialog(model.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * Builds a new dialog on every click and replaces privacyDialog. The dialog has only an Agree
     * button, which navigates to the provider's social login.
     */
    private fun initRedirectDialog(provider: String) {
        val builder = AlertDialog.Builder(activity!!)
        val dialogMsgTv = TextView(context)
        val padding = dp2px(resources, 20f).toInt()
        dialogMsgTv.setPadding(padding, padding, padding, padding)
        builder.setView(dialogMsgTv)
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }
        privacyDialog = builder.create()

        val termsOfUse = menuController.appConfigStorage.termsOfUse
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        // Turns the terms-of-use text into a link inside the dialog message, using the fragment
        // manager and the navigation controller from the menu controller.
        setTermsLabelLinkSpan(dialogMsgTv, fragmentManager, termsOfUse.fileName, termsOfUse.text,
                menuController.navigationController)
        privacyDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.let { it.hideKeyboard() }
        // Dismissing here stops a consent dialog from staying on screen while the fragment is
        // paused.
        privacyDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun getPresenter(): LoginContract.Presenter = presenter

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn?.run {
            setProgressSuccess()
        }
        // The button shows success at once, but onLoginCompleted waits for afterMorphingExecutor
        // so the morph animation can finish first.
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Both the button's error state and the toast are deferred through the same executor as
        // the success path.
        afterMorphingExecutor.runPending {
            loginBtn?.run {
                setProgressError()
            }
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        // The "or login via" label is shown only once provider types arrive, and the error path
        // hides it.
        orLoginViaTv.visible()
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.gone()
        // The toast is deferred through afterMorphingExecutor, the same as login errors.
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
