/*
 * A date-strip adapter that inflates the blueberry date row and builds its holder with the menu
 * controller. List storage, binding and selection all come from BaseBookingDateAdapter, and this
 * adapter sets no click listener.
 */
package com.ralvevex.app13381.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13381.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
