/*
 * Selectable booking time list whose rows carry top and bottom dividers. It inflates its own
 * layout and runs the shared binding. It then hides the top divider on the first row and the
 * bottom divider on the last.
 */
package com.ralvevex.app13381.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13381.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(menuController: MenuController,
                               onBookingTimeClickListener: (CalendarItem, Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false)
        val timeFormat = menuController.appConfigStorage.timeFormat
        return VioletBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is VioletBookingTimeViewHolder) {
            // Both dividers are reset to visible first because holders are recycled. A holder that
            // was once the first or last row would otherwise keep a hidden divider.
            holder.dividerTop.visibility = View.VISIBLE
            holder.dividerBottom.visibility = View.VISIBLE
            if (position == 0) {
                holder.dividerTop.visibility = View.INVISIBLE
            }
            // With a single item, position 0 is both first and last, so both dividers are hidden.
            if (position == itemCount - 1) {
                holder.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }
}
