/*
 * A date-strip adapter that uses the violet date row layout. After the base binding of the date
 * and its selected state, each row reports its position to the click callback given at
 * construction.
 */
package com.ralvevex.app13381.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13381.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (clickedDatePosition: Int) -> Unit)
    : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Setting the listener here, rather than when the holder is created, ties it to the
        // position of the current bind.
        holder.itemView.setOnClickListener { onBookingDateClickListener(position) }
    }
}
