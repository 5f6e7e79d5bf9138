/*
 * Answers the notification list request by logging it through Timber. It keeps the view and takes
 * a MenuController.
 */
package com.ralvevex.app13381.fragment.history.mynotification

import com.ralvevex.app13381.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
