/*
 * Binds a ButtonsItem to the link text view of a list row. The text and its start-side drawable
 * are tinted with the menu config's parsed colour, and a tap opens the item's url.
 */
package com.ralvevex.app13381.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.addon.ButtonsItem
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink = itemView.findViewById<TextView>(R.id.section_link_tv)
    
    fun bind(buttonsItem: ButtonsItem): TextView {
        val textColor = menuController.menuConfigStorage.menuConfig.parsedColor()
        return textLink.apply {
            // Index 0 of compoundDrawablesRelative is the start drawable.
            colorizeDrawable(compoundDrawablesRelative[0], textColor)
            setTextColor(textColor)
            text = buttonsItem.name
            setOnClickListener { context.openUrl(buttonsItem.url) }
        }
    }
}
