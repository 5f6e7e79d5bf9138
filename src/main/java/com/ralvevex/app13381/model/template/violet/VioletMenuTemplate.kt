/*
 * Supplies the violet side drawer: a view holder built from the violet drawer row layout and given
 * the menu controller's brand color, plus one drawable id for each drawer entry. Each icon getter
 * returns a fixed resource, so the class holds no state and the getters can be read in any order.
 */
package com.ralvevex.app13381.model.template.violet

import android.view.ViewGroup
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only brandColor is read from menuController; the controller itself is not handed to the
     * holder, unlike the booking view holders.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    override val drawerBackToAdminIcon: Int get() {
        return R.drawable.ic_drawer_back_to_admin_violet
    }

    override val drawerFeedIcon: Int get() {
        return R.drawable.ic_drawer_feed_violet
    }

    override val drawerShopIcon: Int get() {
        return R.drawable.ic_drawer_shop_violet
    }

    override val drawerGalleryIcon: Int get() {
        return R.drawable.ic_drawer_gallery_violet
    }

    override val drawerChatIcon: Int get() {
        return R.drawable.ic_drawer_chat_violet
    }

    override val drawerMyProfileIcon: Int get() {
        return R.drawable.ic_drawer_profile_violet
    }

    override val drawerAboutIcon: Int get() {
        return R.drawable.ic_drawer_about_violet
    }

    override val drawerMySettingsIcon: Int get() {
        return R.drawable.ic_drawer_settings_violet
    }

    override val drawerBookingIcon: Int get() {
        return R.drawable.ic_drawer_booking_violet
    }

    /**
     * The addon entry reuses the pages icon rather than one of its own.
     */
    override val drawerAddonIcon: Int get() {
        return R.drawable.ic_drawer_pages_violet
    }

    override val drawerEventIcon: Int get() {
        return R.drawable.ic_drawer_event_violet
    }
}
