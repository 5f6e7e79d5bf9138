/*
 * Declares the single hook a login style provides: a sign-in fragment that reports completion
 * through the given listener.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignInFragment
}
