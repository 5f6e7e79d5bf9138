/*
 * Reuses the BaseSignInFragment sign-in flow and only restyles its own layout. After the base view
 * setup it paints the root frame and the login button with menuController's brand gradient. It
 * also wires the back icon to loginNavigationController.goSignIn(). The plain login_btn Button,
 * not a CircularProgressButton, triggers onMainButtonClicked.
 */
package com.ralvevex.app13381.fragment.account.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.ralvevex.app13381.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignInFragment {
            return SubstanceSignInFragment().apply {
                // The listener is set on the new instance's property, not passed through
                // arguments.
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override val layoutRes: Int = R.layout.fragment_login_substance

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override val loginBtn: CircularProgressButton? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs first so the base setup finishes before the styling below.
        super.onViewCreated(root, savedInstanceState)

        // gradientRootView and ivBack are called without a null check, so this layout must contain
        // both or this throws.
        view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView).setGradient(menuController.brandGradient)
        view!!.findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { loginNavigationController.goSignIn() }
        // login_btn is looked up with ?., so a layout without it skips styling and its click
        // handler.
        view!!.findViewById<Button>(R.id.login_btn)?.background = substanceButtonBg(resources, menuController.brandGradient)
        view!!.findViewById<Button>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }
}
