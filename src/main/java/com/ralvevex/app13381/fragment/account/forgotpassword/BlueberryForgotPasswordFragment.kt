/*
 * A password-reset screen in the brand color, using a circular progress button to show request
 * state. After the base setup it colors the root view and handles the hardware back key and the
 * back button. It also sets up the progress button so that a valid email starts a spinner and
 * sends the request. The success and error overrides switch the button state first and then hand
 * off to the base class, which shows the outcome later.
 */
package com.ralvevex.app13381.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance() = BlueberryForgotPasswordFragment()
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, so menuController is already set.
        rootView.setBackgroundColor(menuController.brandColor)

        // The root view must be focusable and focused for the key listener below to receive the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Both key events of a back press return true and are consumed, but navigation
                // fires only on ACTION_UP, so one press triggers goLogin exactly once.
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                true
            } else {
                false
            }
        }

        // The on-screen back button goes to goSignIn, while the hardware back key goes to goLogin.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }

        val progressButton = requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton)
        progressButton.setIndeterminateProgressMode(true) // turn on indeterminate progress
        // A white fill with brand-colored text, the reverse of the brand-colored background.
        progressButton.setFilledStyle(Color.WHITE)
        progressButton.setTextColor(brandColor)
        progressButton.setOnClickListener { onForgotPasswordClicked() }
    }

    override fun initBackToSignInSuffix() {
        requireView().
                findViewById<TextView>(R.id.goToSignInBtnSuffix).run {
                    // The underline flag is ORed into the existing flags, so flags already set on
                    // the TextView are kept.
                    suffixPaintFlag = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).run {
            // If the email is invalid, nothing is sent and the button stays idle.
            if (validationHelper.isValid) {
                setProgressStart()
                makeRequest()
            }
        }
    }

    override fun onForgotRequestSuccess() {
        // The success state is set at once, while the base class defers the toast and navigation.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        // The button shows its error state at once, and the base class queues the error toast.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }
}
