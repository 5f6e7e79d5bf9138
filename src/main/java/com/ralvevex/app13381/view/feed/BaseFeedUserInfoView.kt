/*
 * Shows the header of a feed item: the author's avatar, name, creation date and a pin marker, from
 * a layout that each subclass supplies. Callers set the menu controller with withMenuController
 * and then call bindModel, which stores the feed and fills the views. The click handlers later
 * read both the stored feed and the controller. Tapping the avatar or name opens the owner's
 * profile for client feeds. A popup menu choice posts an edit or delete event on the default
 * EventBus, or opens the report screen.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.model.feed.isClient
import com.ralvevex.app13381.util.extension.model.feed.userImageName
import com.ralvevex.app13381.util.extension.model.feed.userName
import com.ralvevex.app13381.util.getFullSpaceDateTime
import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Nullable because a subclass layout may have no menu_button, in which case the safe call
     * below attaches no listener.
     */
    protected val menuBtn: View?
    protected val pinTv: ImageView
    protected val userLogoIv: ImageView
    protected val userNameTv: TextView
    protected val dateTv: TextView

    /**
     * Both stay unset until withMenuController and bindModel run, and reading them earlier throws.
     * The controller must be set first, because bindModel uses it to download the avatar.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    init {
        // This runs during superclass construction, before subclass property initializers, so a
        // getLayoutId override must not read subclass fields.
        inflate(context, getLayoutId(), this)
        menuBtn = findViewById(R.id.menu_button)
        pinTv = findViewById(R.id.pin)
        userLogoIv = findViewById(R.id.user_logo)
        userNameTv = findViewById(R.id.user_name)
        dateTv = findViewById(R.id.date)
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    protected abstract fun getLayoutId(): Int

    fun withMenuController(menuController: MenuController) : BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel
        val url = feedModel.userImageName()
        // A null or empty image name shows the bundled placeholder instead of starting a download.
        if (url.isNullOrEmpty()) {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, feedModel.userImageName()) // FIXME: set place holder for user image resource
        }

        userNameTv.text = feedModel.userName()
        dateTv.text = getFullSpaceDateTime(feedModel.createdOn)

        pinTv.visibleIf(feedModel.isFixed)
    }

    /**
     * True only when a user is logged in and the feed owner's id matches; a null owner gives
     * false, since null never equals the non-null current id.
     */
    protected fun isMyFeed() : Boolean {
        val currentUserId = menuController.loggedUserId
        return currentUserId != null && feedModel.feedOwner?.id == currentUserId
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only avatar and name taps are matched here; a menu button tap reaches this method
            // but takes no action in it.
            R.id.user_logo, R.id.user_name -> {
                if (feedModel.isClient()) {
                    menuController.navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem) : Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> {
                EventBus.getDefault().post(FeedEditEvent(feedModel))
            }

            R.id.menu_item_delete -> {
                EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            }

            R.id.menu_item_report -> {
                menuController.navigationController.goFeedReport(feedModel.id)
            }
            else -> {
            }
        }
        // Returns false for every item, including unknown ids, which fall into the empty else
        // branch.
        return false
    }

}
