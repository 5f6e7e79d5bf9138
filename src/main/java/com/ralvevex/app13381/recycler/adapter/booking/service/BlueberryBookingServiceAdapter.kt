/*
 * A booking service adapter whose rows use the blueberry service layout. The list, the selected
 * index and tap reporting come from BaseBookingServiceAdapter.
 */
package com.ralvevex.app13381.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

/**
 * The row tap lambda goes to the base class. The additional-service and next-button lambdas are
 * only passed on to each holder, which decides when to call them.
 */
class BlueberryBookingServiceAdapter(private val menuController: MenuController, 
                                    onBookingServiceItemClickListener: (BookingService, Int) -> (Unit),
                                    private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                    private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        // Every holder gets the same menu controller and the same two lambdas.
        return BlueberryBookingServiceViewHolder(view, menuController, onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }
}
