/*
 * Shows the author header of a post in the substance style. A tap on the menu button opens a popup
 * menu whose items depend on whether the post is the user's own.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.showPopup
import com.ralvevex.app13381.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                               defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    /**
     * Menu resource inflated by showPopup; it must contain the three item ids listed below.
     */
    private val menuResource: Int = R.menu.menu_item_feed_substance

    /**
     * Each triple is an item id, its visibility and an optional action, all null here. Report
     * appears only on other users' posts, while edit and delete appear only on the user's own
     * posts.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, (() -> Unit)?>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null))
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // super.onClick runs first for other ids; the !! throws if menuBtn is null.
            R.id.menu_button -> showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_substance_layout
    }
}
