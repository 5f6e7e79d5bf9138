/*
 * Violet-styled header for a feed item that adds a three-dot menu to the shared user-info
 * behaviour. A tap on the menu button opens a popup anchored to it, built from the violet popup
 * layout. Report appears only on someone else's post. Edit and delete appear only on one's own
 * post, and they post events to the default EventBus for other code to handle.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.showPopupWindow
import com.ralvevex.app13381.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    // Each entry: menu item id, whether it is visible, action on click
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        // The list is rebuilt each time the menu opens, so visibility follows the current
        // feedModel and ownership at that moment.
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed()) { menuController.navigationController.goFeedReport(feedModel.id) },
                Triple(R.id.menu_item_edit, isMyFeed()) { EventBus.getDefault().post(FeedEditEvent(feedModel)) },
                Triple(R.id.menu_item_delete, isMyFeed()) { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) }
        )
    }

    override fun onClick(view: View) {
        // The base class handles its own click ids first, and the menu popup is opened after that.
        super.onClick(view)

        when (view.id) {
            R.id.menu_button -> showPopupWindow(threeDotsMenuView, View.inflate(context, R.layout.popup_menu_feed_violet, null), menuItemsVisibility())
        }
    }

    override fun getLayoutId() = R.layout.feed_user_info_violet_layout

}
