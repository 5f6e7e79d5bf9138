/*
 * Fills a confirmation row with a booked service's title and the amount its discount saves, in the
 * currency chosen in the menu controller. The saving is the listed price minus the final price
 * from calculateFinalPrices, both taken for the same currency id.
 */
package com.ralvevex.app13381.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13381.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View,
private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    // Shows the amount saved in the current currency
    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.currency
        // first throws NoSuchElementException when no price carries the current currency id, so
        // both price lists must hold an entry for it.
        val originalPrice = bookingService.prices.first { it.currencyId == currency.id }.value
        val discountPrice = bookingService.calculateFinalPrices().first { it.currencyId == currency.id }.value
        // A listed value of 50 and a final value of 40 give "- " plus the native symbol plus 10.
        discountView.text = "- " + currency.symbolNative + (originalPrice - discountPrice)
    }
}
