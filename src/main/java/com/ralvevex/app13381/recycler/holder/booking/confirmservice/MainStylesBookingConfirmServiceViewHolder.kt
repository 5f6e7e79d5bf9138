/*
 * Binds a main-styles confirm-service row. After the base sets the time range, it writes the title
 * with the formatted duration, the date and the final price. It also shows a struck-through listed
 * price, but only for discounted services. Both prices are formatted for the menu controller's
 * current currency, so the old and new amounts use the same currency.
 */
package com.ralvevex.app13381.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13381.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13381.util.getBookingComfirmServiceDate
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.util.extension.currentCurrency
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View,
                                                         menuController: MenuController) :
    BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    init {
        // The flag is set once, when the holder is created, and it stays across rebinds. OR-ing it
        // in keeps the other paint flags intact.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        val context = root.context
        val duration = context.getBookingServiceDuration(service.duration)
        nameView.text = service.title + ", " + duration
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // Visibility is set again on every bind, so a recycled row that showed a discount hides
        // the old price when it shows an undiscounted service.
        oldPrice.visibleIf(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
    }
}
