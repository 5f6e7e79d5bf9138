/*
 * Shows the signed-in user's own profile in the substance style. Toolbar setup and titles go
 * through a SubstanceToolbarLayout. The received AppProfile fills a SubstanceTitleLayout header,
 * after which the base class builds the recycler and the view pager. The logout menu item is
 * handled here.
 */
package com.ralvevex.app13381.fragment.profile.myprofile.substance

import android.view.MenuItem
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13381.model.account.AppProfile
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceTitleLayout
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    companion object {
        /**
         * focusTab is only stored in the base arguments bundle, which the base fragment reads
         * back.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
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
     * The view flipper switches to content before the header is filled. Keep the order
     * createViewPagerAdapter, initAdapters, initViewPager, since the pager setup follows the
     * recycler and each step is a separate base-class call on this profile.
     */
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        substanceTitleLayout.title = appProfile.fullName
        substanceTitleLayout.location = appProfile.getLocation()

        val imageView = substanceTitleLayout.imageView
        initUserAvatar(imageView, appProfile.imageName)

        // The header only becomes collapsible once real data is shown.
        substanceTitleLayout.isCollapsible = true

        initRecycler(appProfile)

        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    /**
     * The logout item calls goLogOut and then goHomePage on the navigation controller and reports
     * the event as handled, so it does not reach the base class. Every other item falls through to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_logout) {
            menuController.navigationController.apply {
                goLogOut()
                goHomePage()
            }

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_substance
    }

    override fun getMenuId(): Int {
        return R.menu.menu_fragment_profile_substance
    }

}
