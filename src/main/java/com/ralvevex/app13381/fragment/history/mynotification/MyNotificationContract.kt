/*
 * Defines how a notification list screen talks to its presenter: the presenter takes a list
 * request, and the view receives a list whose entries may be null.
 */
package com.ralvevex.app13381.fragment.history.mynotification

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {

        fun onNotificationReceived(notifications: List<MyNotificationModel?>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyNotificationList()
    }
}
