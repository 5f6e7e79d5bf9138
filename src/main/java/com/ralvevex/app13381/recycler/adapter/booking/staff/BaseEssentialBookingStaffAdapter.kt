/*
 * Shows a staff list with an extra first row meaning any staff, so the item count is the staff
 * count plus one and row p shows staff p - 1. The view type is the layout resource id itself.
 * onCreateViewHolder inflates that layout and picks an "any" holder or a default holder by
 * matching it against four known layouts. Selection starts on row 0, and a tap hands the staff id
 * and row position to the click callback.
 */
package com.ralvevex.app13381.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13381.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13381.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(menuController: MenuController,
                                                onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = BaseBookingStaffAdapter.FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any other layout id throws IllegalArgumentException, so a new layout returned from
        // getItemViewType must also be listed here.
        val holder = when (viewType) {
            R.layout.item_booking_staff_any_blueberry, R.layout.item_booking_staff_any_violet ->
                BookingStaffAnyViewHolder(view, menuController)
            R.layout.item_booking_staff_blueberry, R.layout.item_booking_staff_violet ->
                BookingStaffDefaultViewHolder(view, menuController)
            else -> throw IllegalArgumentException("View type is not supported")
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        // Position 0 is the "any staff" entry, so staff items are shifted by one
        var staffId = -1
        when {
            // With 3 staff, rows 1 to 3 bind staffs 0 to 2. The cast relies on every row above 0
            // having been created from a default layout.
            position > FIRST_SELECTED_POSITION -> {
                staffId = bookingStaffs[position - 1].id
                (holder as BookingStaffDefaultViewHolder)
                        .bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            }
            else -> holder.bind(lastSelectedPosition == position)
        }
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    override fun getItemCount() = bookingStaffs.size + 1
    /**
     * The base uses the violet layouts, and subclasses override this to switch to another set.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == BaseBookingStaffAdapter.FIRST_SELECTED_POSITION) {
            R.layout.item_booking_staff_any_violet
        } else {
            R.layout.item_booking_staff_violet
        }
    }
}
