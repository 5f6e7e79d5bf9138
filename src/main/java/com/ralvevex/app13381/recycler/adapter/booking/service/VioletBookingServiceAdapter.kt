/*
 * A booking service adapter for the violet layout. It only builds the row holder, and
 * BaseBookingServiceAdapter keeps the list, selection and taps.
 */
package com.ralvevex.app13381.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(private val menuController: MenuController, 
                                  onBookingServiceItemClickListener: (BookingService, Int) -> (Unit)) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        // viewType is ignored, so every row uses this one layout and holder type.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        return VioletBookingServiceViewHolder(view, menuController)
    }
}
