/*
 * Gives the navigation drawer its Substance icons and row holder. Each icon getter returns a fixed
 * drawable id, so none of the nullable icons is ever null here. drawerViewHolder inflates the
 * Substance drawer row into the parent and hands the holder only the brand color.
 */
package com.ralvevex.app13381.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    override val drawerBackToAdminIcon: Int? get() {
        return R.drawable.ic_substance_drawer_back_to_admin
    }

    override val drawerFeedIcon: Int? get() {
        return R.drawable.ic_substance_drawer_feed
    }

    override val drawerShopIcon: Int? get() {
        return R.drawable.ic_substance_drawer_shop
    }

    override val drawerGalleryIcon: Int? get() {
        return R.drawable.ic_substance_drawer_gallery
    }

    override val drawerChatIcon: Int? get() {
        return R.drawable.ic_substance_drawer_chat
    }

    override val drawerAboutIcon: Int? get() {
        return R.drawable.ic_substance_drawer_about
    }

    override val drawerBookingIcon: Int? get() {
        return R.drawable.ic_substance_drawer_booking
    }

    override val drawerAddonIcon: Int? get() {
        return R.drawable.ic_substance_drawer_addons
    }

    override val drawerEventIcon: Int? get() {
        return R.drawable.ic_drawer_events_substance
    }

    /**
     * Only menuController.brandColor, read at the moment the holder is created, reaches the
     * holder; the controller itself is not passed, unlike the booking holders.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder =
        SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
}
