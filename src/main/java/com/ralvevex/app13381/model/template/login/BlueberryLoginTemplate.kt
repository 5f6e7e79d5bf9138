/*
 * Picks the Blueberry sign-in screen for the login flow: each getSignInFragment call builds a new
 * BlueberrySignInFragment and hands it the completion listener unchanged.
 */
package com.ralvevex.app13381.model.template.login

import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
