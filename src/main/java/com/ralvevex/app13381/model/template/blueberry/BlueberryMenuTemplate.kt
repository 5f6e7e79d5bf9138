/*
 * Supplies the Blueberry drawer row holder for the menu by overriding AbstractMenuTemplate.
 */
package com.ralvevex.app13381.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * Passes only the brand color to the holder, not the whole MenuController, after inflating the
     * drawer item layout into parent.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.brandColor)

}
