/*
 * Sign-up screen with its own layout and a non-null progress button. After the base setup it fills
 * the root with the brand colour and underlines the sign-in suffix, and newInstance attaches the
 * completion listener the base class needs.
 */
package com.ralvevex.app13381.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.cpb.CircularProgressButton

class BlueberrySignUpFragment: BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton by view(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup

    override fun initSuffixStyle() {
        // Adds underline to the label's current paint flags, and the base class applies them right
        // after this call.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
    }

    companion object {

        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment =
                BlueberrySignUpFragment().apply {
                    setOnLoginCompletedListener(listener)
                }
    }
}
