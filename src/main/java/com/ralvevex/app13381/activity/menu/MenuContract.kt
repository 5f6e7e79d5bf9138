/*
 * Ties the menu screen together: its view is a MenuController, and its presenter covers
 * device-token unregistration, language choice, and saving or restoring the cart.
 */
package com.ralvevex.app13381.activity.menu

import android.content.Context
import com.ralvevex.app13381.base.fragment.BasePresenter

interface MenuContract {
    interface View : MenuController

    abstract class Presenter : BasePresenter() {
        abstract fun requestUnregisterDeviceToken(context: Context)
        abstract fun getLanguageCode(): String?
        abstract fun getCanChangeAppLocale(): Boolean
        abstract fun restoreCart()
        abstract fun storeCart()
    }
}
