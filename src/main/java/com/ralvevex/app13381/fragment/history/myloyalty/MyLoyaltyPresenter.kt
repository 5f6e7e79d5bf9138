/*
 * Presenter for the loyalty screen; requestMyLoyaltyList writes a debug log line and makes no call
 * to the view.
 */
package com.ralvevex.app13381.fragment.history.myloyalty

import com.ralvevex.app13381.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
    private val mView: MyLoyaltyContract.View,
    private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
