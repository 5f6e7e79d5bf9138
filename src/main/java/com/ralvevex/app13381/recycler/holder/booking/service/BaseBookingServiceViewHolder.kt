/*
 * Base holder for a bookable service card. bind stores the service and fills the title, the
 * optional image and the discount labels, and subclasses read the stored service through the price
 * and duration helpers. Prices come from the service's price map, keyed by the menu controller's
 * currency id. A discounted card shows the original prices struck through and a rounded
 * percentage.
 */
package com.ralvevex.app13381.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13381.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13381.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.util.extension.android.visibleIf

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    companion object {

        private val PERCENT_FORMAT = DecimalFormat("0")

        init {
            // Set once for the shared formatter, so a percentage of 12.5 prints as 13 and 12.4
            // prints as 12.
            PERCENT_FORMAT.roundingMode = RoundingMode.HALF_UP
        }
    }

    /**
     * Set by bind, so getFormattedPrice and getFormattedDuration throw if they are called before
     * the first bind.
     */
    private lateinit var bookingService: BookingService

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)
    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    /**
     * The strike-through is added once at construction rather than on each bind, because the flag
     * stays on the view.
     */
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title

        val ableToTakeImage = bookingService.image.isNullOrEmpty().not()
        imageIv.visibleIf(ableToTakeImage)
        if (ableToTakeImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        discountPercentTv.visibleIf(bookingService.isDiscounted())
        oldPriceTv.visibleIf(bookingService.isDiscounted())
        // Only discounted services get label text. For other services the labels are hidden and
        // keep whatever text they had before.
        if (bookingService.isDiscounted()) {
            val discountPercent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.text = "-${PERCENT_FORMAT.format(discountPercent)}%"
            // The old price is taken from the undiscounted prices map, while getFormattedPrice
            // uses calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected fun getFormattedPrice(): String {
        return getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())
    }


    protected fun getFormattedDuration(): String {
        return getBookingServiceDuration(root.context, bookingService.duration)
    }
}
