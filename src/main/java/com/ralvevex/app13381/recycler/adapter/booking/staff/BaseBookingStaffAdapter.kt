/*
 * Base class for staff list adapters. It holds the staff list and a selected position whose
 * starting value each subclass sets and reads when binding rows.
 */
package com.ralvevex.app13381.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       protected val onBookingStaffItemClickListener: (Int, Int) -> Unit) :
    RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    protected val bookingStaffs = ArrayList<Staff>()
    protected abstract var lastSelectedPosition: Int

    companion object {
        const val FIRST_SELECTED_POSITION = 0
        const val ANY_SELECTED_POSITION = -1
    }

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    /**
     * Both the new row and the previous row are redrawn so the highlight moves. The old value has
     * to be read before it is overwritten.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
