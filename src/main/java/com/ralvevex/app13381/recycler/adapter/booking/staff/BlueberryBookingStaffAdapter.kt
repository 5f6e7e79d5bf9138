/*
 * Uses the same staff list as its base, with the any row on top, but takes its layouts from the
 * blueberry set. The base's onCreateViewHolder already accepts both of these layouts.
 */
package com.ralvevex.app13381.recycler.adapter.booking.staff

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController

class BlueberryBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int) = if (position == 0) {
        R.layout.item_booking_staff_any_blueberry
    } else {
        R.layout.item_booking_staff_blueberry
    }
}
