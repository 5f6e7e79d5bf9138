/*
 * Time row that adds to the base binding: after the time and overlay are set, it hides the book
 * label on the selected row and switches the selector icon between selected and unselected
 * drawables.
 */
package com.ralvevex.app13381.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.util.extension.android.visibleIf

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : 
        BaseBookingTimeViewHolder(root, timeFormat) {
    
    /**
     * The dividers are public and not touched in bind, so their visibility is left to code outside
     * this holder.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)
    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)
    
    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)
        val isNotSelected = isSelected.not()
        bookLabel.visibleIf(isNotSelected)
        val selectorImage = if (isSelected) {
            R.drawable.ic_payment_method_selected_violet
        } else {
            R.drawable.ic_payment_method_unselected_violet
        }
        selectorView.setImageResource(selectorImage)
    }
}
