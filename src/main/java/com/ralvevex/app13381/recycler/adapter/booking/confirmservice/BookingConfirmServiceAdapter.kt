/*
 * Shows the services of one calendar item and pairs each service with the time at the same index.
 * The row holders come from the menu controller's booking template.
 */
package com.ralvevex.app13381.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

import org.joda.time.LocalDateTime

class BookingConfirmServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * This is not set until setData runs, so the adapter must get data before RecyclerView asks
     * for the item count or binds rows.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder =
            menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        val bookingService = calendarItem.services[position] as BookingService
        // The row count follows services, so times needs at least as many entries: row 2 reads
        // services[2] and times[2].
        holder.bind(bookingService, calendarItem.times[position] as LocalDateTime)
    }

    override fun getItemCount(): Int = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem

        notifyDataSetChanged()
    }
}
