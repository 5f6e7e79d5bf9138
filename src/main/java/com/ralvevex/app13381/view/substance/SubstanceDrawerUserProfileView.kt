/*
 * Fills the inflated profile block from an Account, or resets it to a sign-in state.
 * setUserAccount writes the name and e-mail, hides the e-mail row when there is none, and asks
 * menuController's imageDownloader for the avatar. setNoUserAccount shows the SIGN_IN string in
 * the name row. Both start from the placeholder avatar, so calls can switch between the two states
 * in either order.
 */
package com.ralvevex.app13381.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.account.acountmodel.userName

/**
 * The signed-in user at the top of the substance drawer (avatar, name, e-mail), or a sign-in prompt
 * when nobody is signed in.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    /** Loads the avatar; without it the placeholder stays. */
    var menuController: MenuController? = null

    private val avatarView: ImageView
    private val nameView: TextView
    private val emailView: TextView

    init {
        inflate(context, R.layout.view_substance_drawer_user_profile, this)
        avatarView = findViewById(R.id.profile_avatar)
        nameView = findViewById(R.id.profile_name)
        emailView = findViewById(R.id.profile_email)
    }

    fun setUserAccount(account: Account) {
        nameView.text = account.userName()
        emailView.text = account.email
        emailView.visibility = if (account.email.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Reset first, so an earlier account's avatar does not stay when this account has no image
        // name or no menuController is set.
        avatarView.setImageResource(R.drawable.placeholder_user_image)
        if (!account.imageName.isNullOrEmpty()) {
            menuController?.imageDownloader?.downloadArtyGeekImage(avatarView, account.imageName, R.drawable.placeholder_user_image)
        }
    }

    fun setNoUserAccount() {
        nameView.setText(R.string.SIGN_IN)
        // The e-mail text is only hidden here, not cleared.
        emailView.visibility = View.GONE
        avatarView.setImageResource(R.drawable.placeholder_user_image)
    }
}
