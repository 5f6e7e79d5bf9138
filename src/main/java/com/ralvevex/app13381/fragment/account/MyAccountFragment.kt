/*
 * Hosts the login flow in a child container and, once login completes, removes itself from the
 * activity back stack and may go on to edit profile or settings. A screen code in the arguments is
 * read in onStart and passed to UserLoginFragment, which reports back through onLoginCompleted.
 * Popping is allowed only between onResume and onSaveInstanceState, so no back-stack change is
 * tried after state is saved. The root view stays hidden until onStart has installed the child. An
 * existing account, or a login or sign-in screen in a private app, makes the fragment pop itself
 * on resume.
 */
package com.ralvevex.app13381.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    companion object {

        val TAG: String = MyAccountFragment::class.java.simpleName

        /**
         * Screen codes stored in the arguments; when the key is absent, onStart falls back to
         * SHOW_MY_SETTINGS.
         */
        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        fun newLoginInstance() = newInstance(SHOW_LOGIN)

        fun newSignInInstance() = newInstance(SHOW_SIGN_IN)

        fun newEditProfileInstance() = newInstance(SHOW_EDIT_PROFILE)

        fun newMySettingsInstance() = newInstance(SHOW_MY_SETTINGS)

        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fr = MyAccountFragment()

            fr.arguments = Bundle()
            // The arguments were assigned on the line above, so the !! cannot fail.
            fr.arguments!!.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)

            return fr
        }
    }

    private var mScreenToShow: Int = 0
    private var mActivity: AppCompatActivity? = null
    private var mMenuController: MenuController? = null
    private var mRoot: View? = null
    private var mIsAbleToPopFragment: Boolean = false // prevents stateExceptions

    /**
     * True only in a private app on the login or sign-in screen; it needs mMenuController, which
     * is set in onAttach.
     */
    private val isPrivateAppAndLoginScreen: Boolean
        get() = mMenuController!!.appConfigStorage.isPrivateApp &&
                (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)

        // Kept hidden until onStart has placed the login child in the container.
        manageRootVisibility(false)

        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        if (mRoot != null) {
            mRoot!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()

        Timber.d("onStart")
        // A missing key falls back to SHOW_MY_SETTINGS; arguments!! throws if the fragment was not
        // built through newInstance.
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)

        showUserLogin()
        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()

        // From here until onSaveInstanceState, popFragment may act on the back stack.
        mIsAbleToPopFragment = true

        // A user who is already logged in never sees the form, because the fragment removes itself
        // as soon as it resumes.
        if (mMenuController!!.accountManager.isAccountExist || isPrivateAppAndLoginScreen) {
            popFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mIsAbleToPopFragment = false
    }

    private fun showMySettings() {
        Timber.d("showMySettings")
        // Pops this fragment before navigating on to settings.
        popFragment()

        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()

        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")
        // commitNowAllowingStateLoss runs the replace synchronously, so the child exists before
        // onStart makes the root visible, even if state was already saved.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.account_fragment_container, UserLoginFragment.newInstance(mScreenToShow,
                        this), UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // For example, code 2 opens edit profile and 3 opens settings, while 0, 1 or an unknown
        // code only pop.
        when (mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_IN -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> {
                popFragment()
            }
        }

        // Runs for every screen code after the pop or navigation.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        // Does nothing before the first onResume or after state is saved, so a login finishing
        // then leaves the fragment on the stack; otherwise it pops up to and including the entry
        // named TAG.
        if (mIsAbleToPopFragment && mActivity != null) {
            mActivity!!.supportFragmentManager.popBackStack(MyAccountFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Returns false only in a private app on a login or sign-in screen; otherwise it asks for the
     * home page when a controller is set and returns true.
     */
    override fun onBackPressed(): Boolean {
        if (isPrivateAppAndLoginScreen) {
            return false
        } else if (mMenuController != null) {
            mMenuController!!.navigationController?.goHomePage()
        }

        return true
    }

    override fun isDrawerEnabled() = false
}
