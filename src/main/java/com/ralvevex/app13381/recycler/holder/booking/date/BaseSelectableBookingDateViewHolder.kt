/*
 * Adds a selection marker to the base date row: bind runs the base text fill, then sets the
 * selected-view image's visibility from isSelected.
 */
package com.ralvevex.app13381.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView: ImageView by view(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.visibleIf(isSelected)
    }
}
