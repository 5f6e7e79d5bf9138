/*
 * Holds the calendar items for a time list and remembers at most one highlighted position, while
 * subclasses create the rows. Each bind passes the item and whether its position is the remembered
 * one. A tap only reports the item and position to the callback, so the caller decides whether to
 * call selectItem or unSelectAll.
 */
package com.ralvevex.app13381.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(protected val menuController: MenuController,
                                                private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    private val items = mutableListOf<CalendarItem>()
    /**
     * A value of -1 matches no real position, so no row binds as selected.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both the new row and the previous row are redrawn, so the old highlight is cleared.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

}
