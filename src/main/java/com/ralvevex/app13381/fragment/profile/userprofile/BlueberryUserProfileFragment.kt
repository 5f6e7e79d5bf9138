/*
 * Blueberry-style user profile screen built on a collapsing toolbar. When the profile arrives, it
 * shows the content child and sets a fixed background drawable behind the toolbar image. It then
 * stores the profile for the send-message button and fills the circular avatar and the full-name
 * text.
 */
package com.ralvevex.app13381.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13381.model.account.userprofilemodel.fullName
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    companion object {
        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            val fragment = BlueberryUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }

    private val backgroundView by view<ImageView>(R.id.background_image)
    private val photoView by view<CircleImageView>(R.id.photo)
    private val userNameView by view<TextView>(R.id.user_name)

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    /**
     * The title goes straight onto the plain toolbar, unlike the substance variant, which routes
     * it through its own layout.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * getUserModel stores the profile that the inherited send-message click handler reads. Without
     * it, a click after loading would hit the uninitialized lateinit property.
     */
    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_blueberry
    }

}
