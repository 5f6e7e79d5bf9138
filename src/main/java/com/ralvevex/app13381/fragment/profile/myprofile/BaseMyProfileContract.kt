/*
 * Pairs a view and a presenter for a profile screen. The view gets an AppProfile through
 * onMyProfileReceived and failures through the inherited onProfileRequestError. The presenter
 * exposes requestMyProfile and a getTitle that may return null.
 */
package com.ralvevex.app13381.fragment.profile.myprofile

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.fragment.profile.BaseProfileView
import com.ralvevex.app13381.model.account.AppProfile

interface BaseMyProfileContract {
    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getTitle(): String?
        abstract fun requestMyProfile()
    }
}
