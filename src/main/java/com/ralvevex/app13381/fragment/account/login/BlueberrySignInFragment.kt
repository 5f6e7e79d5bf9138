/*
 * Blueberry-styled sign-in screen. It supplies its own layout and progress login button to the
 * base sign-in fragment, fills the root with the brand colour, and underlines the sign-up suffix.
 */
package com.ralvevex.app13381.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener) =
                BlueberrySignInFragment().apply {
                    // The listener is set on the new instance before it is returned.
                    this.onLoginCompletedListener = onLoginCompletedListener
                }
    }

    override val loginBtn: CircularProgressButton by view(R.id.loginBtn)

    override val layoutRes = R.layout.fragment_login_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after the base setup, so the brand colour overrides any background the base
        // applied.
        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        val goToSignUpSuffix = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        // Keeps the suffix's existing paint flags and adds the underline bit, so a view that
        // already has anti-aliasing ends up with both.
        suffixPaintFlag = goToSignUpSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
