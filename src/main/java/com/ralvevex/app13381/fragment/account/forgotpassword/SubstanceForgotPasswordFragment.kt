/*
 * Substance-styled forgot-password screen that uses the base fragment's layout and request flow.
 * It paints the root and the submit button with the brand gradient and hides the back arrow. The
 * hardware back key is sent to the login screen.
 */
package com.ralvevex.app13381.fragment.account.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.invisible
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {

        fun newInstance() = SubstanceForgotPasswordFragment()
    }

    override fun layoutRes() = R.layout.fragment_substance_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Navigation fires only on key release, but the back key is consumed on both down
                // and up, so default back handling never runs.
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                true
            } else {
                false
            }
        }

        requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot)
            .setGradient(menuController.brandGradient)

        with(requireView().findViewById<AppCompatImageView>(R.id.ivBack)) {
            invisible()
        }

        val forgotBtn = requireView().findViewById<Button>(R.id.forgotPasswordBtn)
        with(forgotBtn) {
            background = resources.substanceButtonBg(menuController.brandGradient)
            // A tap starts the base fragment's request flow.
            setOnClickListener { makeRequest() }
        }
    }

    /**
     * Colours the back-to-sign-in suffix with the brand colour.
     */
    override fun initBackToSignInSuffix() {
        suffixColor = brandColor
    }
}
