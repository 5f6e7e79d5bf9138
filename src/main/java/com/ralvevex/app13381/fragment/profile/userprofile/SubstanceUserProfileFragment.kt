/*
 * Substance-style user profile screen. Toolbar setup and titles go through a
 * SubstanceToolbarLayout, and on profile arrival a SubstanceTitleLayout is filled with the full
 * name and the avatar.
 */
package com.ralvevex.app13381.fragment.profile.userprofile

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13381.model.account.userprofilemodel.fullName
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceTitleLayout
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    companion object {
        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            val fragment = SubstanceUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val substanceTitleLayout by view<SubstanceTitleLayout>(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Stores the profile via getUserModel before anything else so the inherited send-message
     * button can use it. Unlike the own-profile substance screen, it sets no location, recycler or
     * view pager, and it leaves the header's collapsibility unchanged.
     */
    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.title = userProfile.fullName()

        val imageView = substanceTitleLayout.imageView
        initUserAvatar(imageView, userProfile.imageName)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_substance
    }

}
