/*
 * Binds a booking service row that puts the formatted duration and the formatted price in two
 * separate text views, after the base class's bind has run.
 */
package com.ralvevex.app13381.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) :
    BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // There is no empty-price check here, so an empty formatted price just leaves the price
        // view blank.
        durationView.text = getFormattedDuration()
        priceView.text = getFormattedPrice()
    }
}
