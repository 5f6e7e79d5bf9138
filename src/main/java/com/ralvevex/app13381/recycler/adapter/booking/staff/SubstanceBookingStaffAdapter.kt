/*
 * Lists staff without an extra any row, so row p shows staff p, and every row is inflated from one
 * layout into a default holder. Selection starts at ANY_SELECTED_POSITION (-1), which matches no
 * row, so nothing is highlighted until selectItem is called.
 */
package com.ralvevex.app13381.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13381.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit) :
    BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = BaseBookingStaffAdapter.ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        (holder as BookingStaffDefaultViewHolder).bind(bookingStaffs[position], lastSelectedPosition == position)
        // Tapping row 2 sends (bookingStaffs[2].id, 2). The highlight itself changes only when
        // selectItem is called.
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount() = bookingStaffs.size
}
