/*
 * Base for screens that show another user's profile. The user id is read from the fragment
 * arguments, and a BaseUserProfilePresenter is created over the account repository.
 * requestProfileData then asks that presenter for the id. Subclasses render the result and must
 * pass the profile to getUserModel, because the send-message button reads the stored userProfile
 * when clicked.
 */
package com.ralvevex.app13381.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.account.usermodel.fromUserProfile
import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13381.fragment.profile.BaseProfileFragment
import com.ralvevex.app13381.util.extension.android.view
import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    companion object {

        val TAG: String = BaseUserProfileFragment::class.java.simpleName
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        /**
         * USER_ID_EXTRA is the only key written, and the subclass newInstance factories attach
         * this bundle as the fragment arguments.
         */
        fun getArgumentsBundle(userId: Int): Bundle {
            return Bundle().apply {
                putInt(USER_ID_EXTRA, userId)
            }
        }
    }

    private lateinit var presenterImpl: BaseUserProfileContract.Presenter

    /**
     * Stays 0 until getBundleData runs, and getInt also yields 0 if the key was never put.
     */
    private var userId: Int = 0
    private lateinit var userProfile: UserProfile

    private val sendMessageBtn by view<Button>(R.id.send_message_button)

    override fun getPresenter(): BaseUserProfileContract.Presenter {
        return presenterImpl
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        // On click, a non-null conversation on the profile opens that existing chat room.
        // Otherwise a new chat room is started from a user model built with fromUserProfile. This
        // requires getUserModel to have stored a profile first, since userProfile is lateinit.
        sendMessageBtn.setOnClickListener {
            menuController.navigationController.apply {
                userProfile.conversation?.let {
                    goExistedChatRoom(it)
                } ?: goInitialChatRoom(userProfile.fromUserProfile())
            }
        }
    }

    override fun getBundleData() {
        // Needs arguments to be set, as the factories do, because !! throws on null.
        arguments!!.apply {
            userId = getInt(USER_ID_EXTRA)
        }
    }

    override fun initPresenter() {
        presenterImpl = BaseUserProfilePresenter(
                view = this, myAccountRepository = menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenterImpl.requestUserProfile(userId)
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun updateTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

}
