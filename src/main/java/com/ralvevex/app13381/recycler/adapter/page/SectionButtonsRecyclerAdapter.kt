/*
 * Lists ButtonsItem entries in one of two row styles, chosen by a single flag for the whole list.
 * addAll replaces the items and redraws them. getItemViewType returns the style,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts to that holder type
 * before binding. The text-link layout comes from the MenuController's main template, while the
 * button layout is fixed.
 */
package com.ralvevex.app13381.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.addon.ButtonsItem
import com.ralvevex.app13381.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13381.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val buttonsList: MutableList<ButtonsItem> = mutableListOf()
    /**
     * Applies to every row at once: when true, all rows become text-link rows. It is a plain var
     * with no notify call, so rows already shown keep their type until a later redraw such as
     * addAll.
     */
    internal var isShowLinkAsButton = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList += buttons
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(
                parent.inflate(R.layout.item_section_button_link),
                menuController
            )
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(
                parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()),
                menuController
            )
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowLinkAsButton) {
            TEXT_LINK_VIEW_TYPE
        } else {
            BUTTON_LINK_VIEW_TYPE
        }
    }

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }
}
