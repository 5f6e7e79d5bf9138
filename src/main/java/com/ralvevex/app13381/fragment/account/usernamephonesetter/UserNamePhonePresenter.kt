/*
 * Updates the stored account's first name, last name and phone number. It reads the account from
 * the account manager and changes those fields, then sends it to the repository. On success it
 * stores the account locally again and tells the view; on failure the view shows an error toast.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.model.account.acountmodel.Account

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View,
                             menuController: MenuController)
    : UserNamePhoneContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val accountManager: AccountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        val curAccount = accountManager.restoreAccount()
        // If no account is stored, nothing is saved and the view gets no callback.
        curAccount?.let {
            it.firstName = firstName
            it.phoneNumber = phoneNumber
            it.lastName = secondName
            myAccountRepository.saveAccount(it, coroutineContext, {
                accountManager.storeAccount(it)
                view.onChangeContactInfoSuccess()
            }, view::showErrorToast)
        }
    }

}
