/*
 * Binds a booking service row that shows price and duration in one text view and marks the
 * selected row by showing a stroke view. The base class's bind runs first, then this subclass
 * fills its own views from the base formatting helpers.
 */
package com.ralvevex.app13381.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) :
    BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView by view<TextView>(R.id.booking_service_time_price)
    private val stroke by view<View>(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // An empty formatted price drops the price part, so only the duration is shown rather than
        // text starting with a comma and a space.
        timePriceView.text = if (getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
        stroke.visibleIf(isSelected)
    }

    private fun getPriceDurationString() = "${getFormattedPrice()}, ${getFormattedDuration()}"
}
