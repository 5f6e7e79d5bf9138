/*
 * Holds the row views shared by the confirm-service holders and fills only the time range.
 * Subclasses override bind, call it first, and then write the name, price and date themselves.
 */
package com.ralvevex.app13381.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.util.getBookingConfirmServiceTime
import com.ralvevex.app13381.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    /**
     * The end time is the start plus the service duration in minutes, so a 10:00 start with a
     * duration of 45 gives a range from 10:00 to 10:45 for the formatter.
     */
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        val endDate = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate = startDate, endDate = endDate)
    }

}
