/*
 * Essential-style booking category screen that only picks its own layout. newInstance builds it
 * with no arguments.
 */
package com.ralvevex.app13381.fragment.booking.category

import com.ralvevex.app13381.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override val layoutRes = R.layout.fragment_booking_category_blueberry

    companion object {
        fun newInstance(): BlueberryBookingCategoryFragment {
            return BlueberryBookingCategoryFragment()
        }
    }
}
