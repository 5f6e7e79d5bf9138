/*
 * Binds a compact confirm-service row. After the base sets the time range, it writes the bare
 * title, a dotted date and a combined duration-and-price text. Only the final price is shown, with
 * no old price or strike-through.
 */
package com.ralvevex.app13381.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.util.getDotDate
import com.ralvevex.app13381.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View,
                                            menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController)  {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = startDate.getDotDate()
        val context = root.context
        val duration = context.getBookingServiceDuration(service.duration)
        val price = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // An empty formatted price leaves just the duration. Otherwise a duration of "1 h" and a
        // price of "20 $" give "1 h/20 $".
        priceView.text = if (price.isNotEmpty()) "$duration/$price" else duration
    }
}
