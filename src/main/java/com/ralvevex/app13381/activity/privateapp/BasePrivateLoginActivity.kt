/*
 * Shared login screen where subclasses supply the layout, the button colors and the validator. A
 * click validates the form, then sends the email and password to the presenter while the button
 * shows progress. The presenter's success or error callback finishes the flow through
 * afterMorphingExecutor, either opening the menu and finishing or showing an error toast.
 * Login-type callbacks are ignored.
 */
package com.ralvevex.app13381.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.account.login.LoginContract
import com.ralvevex.app13381.fragment.account.login.LoginPresenter
import com.ralvevex.app13381.model.network.LoginTypeModel
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @ColorInt
    abstract fun getLoginButtonFilledColor(): Int

    @ColorInt
    abstract fun getLoginButtonTextColor(): Int

    /**
     * Assigned in onCreate, so it must not be read before that.
     */
    protected lateinit var presenter: LoginContract.Presenter

    protected val emailEt: EditText by view(R.id.email_edit)
    protected val passwordEt: EditText by view(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.login_btn)
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    abstract fun getValidationHelper(): BaseValidator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The content must be set before loginBtn is configured below, because its view comes from
        // this layout.
        setContentView(getLayoutRes())
        presenter = LoginPresenter(this, this, this)
        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(getLoginButtonFilledColor())
        loginBtn.setTextColor(getLoginButtonTextColor())
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // The button enters progress state before the request, so the result callbacks can later
        // morph it to success or error.
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Invalid input sends no request and leaves the button as it is.
        if (getValidationHelper().isValid) {
            login()
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        // Do nothing
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        // Do nothing
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn.setProgressSuccess()
        // Navigation and finish wait for the executor, so the success state shows first.
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, the error state itself is also deferred, together with the toast.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            this.showErrorToast(errorId, errorMsg)
        }
    }

}
