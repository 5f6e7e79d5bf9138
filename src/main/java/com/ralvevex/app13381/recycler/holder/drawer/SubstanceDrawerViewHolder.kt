/*
 * Drawer row style with a white background and brand-colored text, which the badge shares, plus an
 * icon set after the base bind.
 */
package com.ralvevex.app13381.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override val backgroundColor: Int
        get() = Color.WHITE

    override val textColor: Int
        get() = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Items shown with this holder must carry an iconId; a null one throws
        // NullPointerException.
        iconView.setImageResource(drawerItem.iconId!!)
    }

}
