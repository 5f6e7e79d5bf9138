/*
 * Holds the list logic shared by the booking service adapters, while each subclass only builds its
 * row holder. It keeps the services and binds each row with a selected flag. It sends row taps to
 * the lambda with the service and its index. The selection changes only through selectItem and
 * unSelectAll.
 */
package com.ralvevex.app13381.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(private val onBookingServiceItemClickListener: (BookingService, Int) -> (Unit)) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = ArrayList<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        // The flag is true only when the index equals lastSelectedPosition. -1 matches no row.
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingServiceItemClickListener.invoke(bookingServices[position], position)
        }
    }

    override fun getItemCount(): Int {
        return bookingServices.size
    }

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    /**
    * Updates selected service position and refreshes the previously selected item
    */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        // This rebinds the highlighted row, which then draws plain because afterwards no index
        // equals -1.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
