/*
 * Base for drawer menu templates: a subclass must build the drawer view holder and may override
 * any of the drawer icons.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {
    /**
     * Final and always returns 0, so subclasses cannot override it.
     */
    fun drawerIconId(): Int = 0
    /**
     * Each icon defaults to null, so a subclass overrides only the ones it supplies.
     */
    open val drawerEventIcon: Int? = null
    open val drawerChatIcon: Int? = null
    open val drawerBookingIcon: Int? = null
    open val drawerShopIcon: Int? = null
    open val drawerMyProfileIcon: Int? = null
    open val drawerGalleryIcon: Int? = null
    open val drawerFeedIcon: Int? = null
    open val drawerAddonIcon: Int? = null
    open val drawerMySettingsIcon: Int? = null
    open val drawerAboutIcon: Int? = null
    open val drawerBackToAdminIcon: Int? = null
    open val drawerTourIcon: Int? = null
    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder
    /**
     * Final, and always returns an empty list whatever the context.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }
}
