/*
 * Uses the same staff list as its base, with the any row on top and the violet layouts for every
 * row. These are the same layouts the base picks by default.
 */
package com.ralvevex.app13381.recycler.adapter.booking.staff

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController,
                                onBookingStaffItemClickListener: (Int, Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int) = if (position == 0) {
        R.layout.item_booking_staff_any_violet
    } else {
        R.layout.item_booking_staff_violet
    }
}
