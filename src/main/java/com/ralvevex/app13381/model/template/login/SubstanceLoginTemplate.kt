/*
 * Picks the Substance sign-in screen for the login flow: each getSignInFragment call builds a new
 * SubstanceSignInFragment and hands it the completion listener unchanged.
 */
package com.ralvevex.app13381.model.template.login

import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}
