/*
 * Defines the contract between a user-profile screen and its presenter: the presenter is asked for
 * a profile by user id, and the view gets the result through onUserProfileReceived.
 */
package com.ralvevex.app13381.fragment.profile.userprofile

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.fragment.profile.BaseProfileView
import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }

}
