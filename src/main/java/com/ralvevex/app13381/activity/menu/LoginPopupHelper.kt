/*
 * Decides whether to offer the login dialog and shows it after a delay. The gate in isShowPopup is
 * checked twice: first to decide whether to schedule anything, and again when the delayed task
 * runs against whatever activity is current by then. After showing the dialog, it marks the config
 * with isDialogShown = true.
 */
package com.ralvevex.app13381.activity.menu

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.stat.LoginPopupConfig
import com.ralvevex.app13381.fragment.account.MyAccountFragment
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    /**
     * Twenty seconds between the first check and the display attempt.
     */
    private const val DELAY_MILLIS = 20_000

    fun showLoginDialogIfNecessary(accountManager: AccountManager,
                                   loginPopupConfig: LoginPopupConfig,
                                   context: Context,
                                   menuController: MenuController) {
        val application: MainApplication = context.applicationContext as MainApplication
        // If this first check fails, nothing is scheduled, so this call makes no later attempt.
        if (isShowPopup(accountManager, loginPopupConfig, application.getCurrentActivity(), menuController)) {
            // Re-check after the delay, since the user may have navigated or logged in meanwhile
            Handler().postDelayed({
                val app: MainApplication = context.applicationContext as MainApplication
                val currentActivity: AppCompatActivity? = app.getCurrentActivity()
                // A null current activity at run time skips the dialog entirely.
                if (currentActivity != null && isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                    menuController.mainTemplate.createLoginPopupFragment()
                            .show(currentActivity.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.isDialogShown = true
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val fragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        // True only when a fragment is registered under MyAccountFragment.TAG and is a
        // MyAccountFragment or BaseChatHistoryFragment; no fragment under that tag means not
        // forbidden.
        return fragment != null && (fragment is MyAccountFragment || fragment is BaseChatHistoryFragment)
    }

    internal fun isShowPopup(accountManager: AccountManager,
                             loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?,
                             menuController: MenuController): Boolean {
        // All conditions must hold. The !! is reached only after isMenuActivity returned true,
        // which needs a non-null MenuActivity, so short-circuiting keeps a null activity from
        // reaching it.
        return ((!accountManager.isAccountExist
                && !loginPopupConfig.isPopupAlreadyShown()
                && isMenuActivity(currentActivity)
                && !isForbiddenFragment(currentActivity!!))
                && menuController.appConfigStorage.isAuthPopupEnable)
    }

}
