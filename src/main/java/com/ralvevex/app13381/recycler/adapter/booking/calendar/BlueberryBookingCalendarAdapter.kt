/*
 * Drives a booking calendar list: it holds CalendarItem entries, tracks at most one highlighted
 * position, and forwards clicks on free items to the listener. A click never changes the highlight
 * itself; it moves only when a caller invokes selectItem or unSelectAll. setCalendarItems replaces
 * the data, while addCalendarItems appends to it.
 */
package com.ralvevex.app13381.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(
    private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener
) : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    /**
     * A value of -1 means no row is highlighted; each bind compares its own position against this
     * field.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items: MutableList<CalendarItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        // Only free slots can be picked
        holder.itemView.setOnClickListener {
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so the stored selected position still points at the same item.
     */
    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new and the previous rows are redrawn before the field changes, so the old row
     * loses its highlight. For example, moving from 2 to 5 rebinds rows 5 and 2, then stores 5.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws only the previously selected row, then resets the marker so that no row binds as
     * selected.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    interface OnBookingCalendarItemClickListener {
        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

}
