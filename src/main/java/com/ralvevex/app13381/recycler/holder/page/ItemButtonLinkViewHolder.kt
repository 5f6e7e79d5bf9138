/*
 * Shows one section button as a Button styled by the main template, labelled with the item's name,
 * and opens the item's url on click.
 */
package com.ralvevex.app13381.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.addon.ButtonsItem
import com.ralvevex.app13381.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn) as Button

    /**
     * Styling and the click listener are applied again on each bind, replacing the listener from
     * the holder's previous item; the with block returns the button.
     */
    fun bind(buttonsItem: ButtonsItem) = with(button) {
        menuController.mainTemplate.initButton(this, menuController)
        text = buttonsItem.name
        setOnClickListener {
            context.openUrl(buttonsItem.url)
        }
        return@with this
    }
}
