/*
 * Loads one user's profile from MyAccountRepository on the presenter's coroutineContext. Success
 * goes to view.onUserProfileReceived and failure to view.onProfileRequestError.
 */
package com.ralvevex.app13381.fragment.profile.userprofile

import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository) :
        BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, coroutineContext, view::onUserProfileReceived, view::onProfileRequestError)
    }

}
