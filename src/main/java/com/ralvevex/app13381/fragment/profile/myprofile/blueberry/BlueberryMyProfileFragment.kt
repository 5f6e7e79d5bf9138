/*
 * Shows the signed-in user's own profile in the blueberry style, with the base fragment supplying
 * the shared flow and this class supplying its menu, layout and views. The toolbar setup attaches
 * an app bar offset listener. When the bar fully collapses, the listener shrinks the photo
 * container to nothing and shows the menu item, and any expansion reverses both. The isPhotoHidden
 * flag records which state is active so each animation starts only once per transition. When
 * profile data arrives, the fragment fills the header views, builds the pager in a fixed order and
 * wires the logout and edit buttons.
 */
package com.ralvevex.app13381.fragment.profile.myprofile.blueberry

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13381.model.account.AppProfile
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainerFl by view<FrameLayout>(R.id.photo_container)
    private val photoIv by view<CircleImageView>(R.id.photo)
    private val userNameTv by view<TextView>(R.id.user_name)
    private val backgroundIv by view<ImageView>(R.id.background_image)
    private val userLocationTv by view<TextView>(R.id.user_location)
    private val userDataLl by view<LinearLayout>(R.id.user_data_layout)
    private val logOutProfileBtn by view<View>(R.id.logout_profile_button)
    private val editProfileBtn by view<View>(R.id.edit_profile_button_label)
    /**
     * Tracks whether the photo container is scaled to zero; it is read and written only by the
     * offset listener and animatePhotoContainer.
     */
    private var isPhotoHidden = false

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_blueberry

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
                // Offset runs from 0 when expanded to minus totalScrollRange when collapsed. For
                // example, -300 over a range of 400 gives 0.75. A zero range gives NaN, which
                // matches no branch.
                val scrollPercentage = Math.abs(offset).toFloat() / appBarLayout.totalScrollRange
                when {
                    scrollPercentage == 1f && !isPhotoHidden -> animatePhotoContainer(0f, true)

                    scrollPercentage < 1f && isPhotoHidden -> animatePhotoContainer(1f, false)

                    // While already hidden and still collapsed, this re-shows the menu item on
                    // every further offset callback.
                    scrollPercentage == 1f && isPhotoHidden -> menuItem?.isVisible = true
                }
            }
        })
    }

    /**
     * A scale of 0 hides the photo and 1 restores it. The same flag sets both the menu item's
     * visibility and isPhotoHidden, so the item is visible exactly while the photo is hidden.
     */
    private fun animatePhotoContainer(scale: Float, visibilityValue: Boolean) {
        photoContainerFl.animate().scaleX(scale).scaleY(scale).start()
        menuItem?.isVisible = visibilityValue
        isPhotoHidden = visibilityValue
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val editItem = menu.findItem(R.id.menu_item_edit)
        // A custom action view does not trigger item selection on its own, so its clicks are
        // forwarded to the normal options handling.
        editItem.actionView.setOnClickListener { onOptionsItemSelected(editItem) }
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")

        displayViewFlipperContentChild()
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))

        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)

        // The pager adapter is created first, then the adapters are initialised, then the pager is
        // set up.
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        logOutProfileBtn.setOnClickListener {
            val navController = menuController.navigationController
            // Logout runs before navigating to the home page.
            navController.goLogOut()
            navController.goHomePage()
        }

        editProfileBtn.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(backgroundIv,
                appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }

    companion object {
        private const val PROFILE_ANIMATION_OFFSET = -370

        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            return BlueberryMyProfileFragment().apply {
                arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            }
        }
    }
}
