/*
 * A branded sign-up screen that keeps the base fragment's sign-up flow but supplies its own layout
 * and styling. After the base setup runs, it paints the brand gradient on the root frame and the
 * sign-up button and hides the back arrow. It then routes button clicks to onMainButtonClicked.
 * The listener passed to newInstance is attached before the fragment is returned.
 */
package com.ralvevex.app13381.fragment.account.signup

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.util.extension.android.invisible
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.ralvevex.app13381.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun layoutRes(): Int = R.layout.fragment_substance_signup

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    /**
     * Always null here; the layout's sign-up control is the plain Button wired in onViewCreated.
     */
    override val signUpButton: CircularProgressButton?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup must run first, since the code below reads menuController and the
        // inflated view.
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
                .setGradient(menuController.brandGradient)

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).invisible()

        requireView().findViewById<Button>(R.id.signUpBtn)?.run {
            background = substanceButtonBg(resources, menuController.brandGradient)
        }

        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    companion object {

        /**
         * Lets Java callers use SubstanceSignUpFragment.newInstance(listener) without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) =
                SubstanceSignUpFragment().apply {
                    setOnLoginCompletedListener(listener)
                }
    }
}
