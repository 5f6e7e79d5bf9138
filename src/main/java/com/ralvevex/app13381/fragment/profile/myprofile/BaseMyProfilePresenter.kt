/*
 * Sends the profile request to the account repository, passing the view's success and error
 * methods as callbacks, and reads the screen title from the menu configuration's MY_ACCOUNT entry.
 */
package com.ralvevex.app13381.fragment.profile.myprofile

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                                                     private val menuController: MenuController)
            : BaseMyProfileContract.Presenter() {

    override fun requestMyProfile() {
        menuController.myAccountRepository
                .getAppProfile(coroutineContext, view::onMyProfileReceived, view::onProfileRequestError)
    }

    override fun getTitle() : String? {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }
}
