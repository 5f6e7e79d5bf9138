/*
 * A date-strip adapter that uses the substance date row layout. On top of the base binding, it
 * reports the position of a tapped row to the callback passed in at construction.
 */
package com.ralvevex.app13381.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13381.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (datePosition: Int) -> Unit)
    : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_substance, parent, false)
        return SubstanceBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is set again on every bind because holders are reused for different
        // positions.
        holder.itemView.setOnClickListener { onBookingDateClickListener(position) }
    }
}
