/*
 * Supplies the row layout and holder for a selectable booking time list. Items, selection and
 * click reporting all come from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app13381.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13381.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(menuController: MenuController,
                                  onBookingTimeClickListener: (CalendarItem, Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_substance, parent, false)
        // The time format is read from the app config storage each time a holder is created, not
        // once when the adapter is built.
        val timeFormat = menuController.appConfigStorage.timeFormat
        return SubstanceBookingTimeViewHolder(view, timeFormat)
    }

}
