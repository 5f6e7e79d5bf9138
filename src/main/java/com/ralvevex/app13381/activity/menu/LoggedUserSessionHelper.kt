/*
 * Pairs each login-state change in AccountManager with an announcement on the default EventBus.
 */
package com.ralvevex.app13381.activity.menu

import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13381.model.eventbus.profile.UserLoggedOutEvent
import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        // Stored before the post, so subscribers that query accountManager when the event arrives
        // already see the account.
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }

}
