package com.ralvevex.app13381.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13381.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13381.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.hideKeyboard

import androidx.fragment.app.Fragment

import timber.log.Timber

/**
 * Hosts four child fragments in R.id.login_fragment and shows one at a time; each go method builds
 * a single transaction that shows or adds the target and hides every other child already added.
 */
class UserLoginFragment : Fragment(), LoginNavigationController {

    /**
     * Set in onAttach and read in onCreate, where its templates supply every child fragment; stays
     * null before attach.
     */
    private var mMenuController: MenuController? = null

    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null
    /**
     * The four child fragments are built once in onCreate and reused by every go method, which
     * dereferences them with !!, so those methods need onCreate to have run and each template call
     * to have returned a fragment.
     */
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    companion object {
        val TAG : String = UserLoginFragment::class.java.simpleName
        /**
         * Key for the screen choice kept in the arguments Bundle.
         */
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * The listener is held only in this instance, not in the arguments, so a copy rebuilt from
         * its saved state takes its parent fragment as the listener in onCreate.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            val fragment = UserLoginFragment()
            fragment.mOnLoginCompletedListener = onLoginCompletedListener
            val arguments = Bundle()
            arguments.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Takes the MenuController from the attaching context, so onCreate can reach the
        // templates.
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")
        // The safe cast leaves the listener null when the parent fragment does not implement
        // OnLoginCompletedListener, and then the sign-in, sign-up and social children below are
        // not created.
        if (mOnLoginCompletedListener == null) mOnLoginCompletedListener = parentFragment as? OnLoginCompletedListener
        mOnLoginCompletedListener?.let {
            // Sign-in comes from loginTemplate, while sign-up, social and forgot-password come
            // from mainTemplate.
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(it)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(it)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(it)
        }

        // Needs no listener, so it is requested even when none was found.
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        val arguments = arguments
        // A missing key gives SHOW_LOGIN; with null arguments the result is null, which also
        // reaches the else branch and shows the login form.
        val screenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN)
        // SHOW_SIGN_IN opens the sign-up form; every other value falls back to the login form
        when (screenToShow) {
            MyAccountFragment.SHOW_SIGN_IN -> goSignIn()
            else -> goLogin()
        }
    }

    override fun goLogin() {
        Timber.d("goLogin")
        activity?.hideKeyboard()
        // The !! throws if the fragment is no longer attached to an activity.
        activity!!.setTitle(R.string.SIGN_IN)
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        // The first visit adds the child under its TAG, and later visits show that same instance,
        // so its state survives switching screens.
        if (mBaseSignInFragment!!.isAdded) {
            transaction.show(mBaseSignInFragment!!)
        } else {
            transaction.add(R.id.login_fragment, mBaseSignInFragment!!, BaseSignInFragment.TAG)
        }
        // A child that was never added is not in the container, so it needs no hide.
        if (mBaseSignUpFragment!!.isAdded) {
            transaction.hide(mBaseSignUpFragment!!)
        }
        if (mBaseForgotPasswordFragment!!.isAdded) {
            transaction.hide(mBaseForgotPasswordFragment!!)
        }
        if (mWebSocialLoginFragment!!.isAdded) {
            transaction.hide(mWebSocialLoginFragment!!)
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        transaction.commit()
    }

    override fun goSignIn() {
        Timber.d("goSignIn")
        activity?.hideKeyboard()
        // Shows the sign-up form under the SIGN_UP title; goLogin sets SIGN_IN instead.
        activity!!.setTitle(R.string.SIGN_UP)
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        if (mBaseSignInFragment!!.isAdded) {
            transaction.hide(mBaseSignInFragment!!)
        }
        if (mBaseSignUpFragment!!.isAdded) {
            transaction.show(mBaseSignUpFragment!!)
        } else {
            transaction.add(R.id.login_fragment, mBaseSignUpFragment!!, BaseSignUpFragment.TAG)
        }
        if (mBaseForgotPasswordFragment!!.isAdded) {
            transaction.hide(mBaseForgotPasswordFragment!!)
        }
        if (mWebSocialLoginFragment!!.isAdded) {
            transaction.hide(mWebSocialLoginFragment!!)
        }
        transaction.commit()
    }

    /**
     * Unlike goLogin and goSignIn, this leaves the activity title as it was.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")
        activity?.hideKeyboard()
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        if (mBaseSignInFragment!!.isAdded) {
            transaction.hide(mBaseSignInFragment!!)
        }
        if (mBaseSignUpFragment!!.isAdded) {
            transaction.hide(mBaseSignUpFragment!!)
        }
        if (mBaseForgotPasswordFragment!!.isAdded) {
            transaction.show(mBaseForgotPasswordFragment!!)
        } else {
            transaction.add(R.id.login_fragment, mBaseForgotPasswordFragment!!, BaseForgotPasswordFragment.TAG)
        }
        if (mWebSocialLoginFragment!!.isAdded) {
            transaction.hide(mWebSocialLoginFragment!!)
        }
        transaction.commit()
    }

    /**
     * Same show-or-add pattern as the other go methods, then hands loginProvider to the
     * social-login child.
     */
    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")
        activity?.hideKeyboard()
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        if(mBaseSignInFragment!!.isAdded) {
            transaction.hide(mBaseSignInFragment!!)
        }
        if(mBaseSignUpFragment!!.isAdded) {
            transaction.hide(mBaseSignUpFragment!!)
        }
        if(mBaseForgotPasswordFragment!!.isAdded) {
            transaction.hide(mBaseForgotPasswordFragment!!)
        }
        if (mWebSocialLoginFragment!!.isAdded) {
            transaction.show(mWebSocialLoginFragment!!)
        } else {
            transaction.add(R.id.login_fragment, mWebSocialLoginFragment!!, WebSocialLoginFragment.TAG)
        }
        transaction.commit()
        // Runs after commit has only been scheduled, on the same instance each time, so calling
        // again with another provider reuses the fragment that is already added.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }
}
