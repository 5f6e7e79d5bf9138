/*
 * A selectable date row whose date text is the month-day string from getMonthDay, set after the
 * base fills the day name and marker.
 */
package com.ralvevex.app13381.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app13381.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = getMonthDay(date)
    }
}
