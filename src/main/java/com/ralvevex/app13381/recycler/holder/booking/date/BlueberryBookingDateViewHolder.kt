/*
 * A date row that colours its day name and day-of-month number. It uses the brand colour for the
 * first row or a selected row, and a fixed blue-grey resource otherwise.
 */
package com.ralvevex.app13381.recycler.holder.booking.date

import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController

import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.dayOfMonth.toString()

        // Both branches set a colour on every bind, so a recycled holder never keeps a stale
        // colour. Position 0 is highlighted even when it is not selected.
        if (adapterPosition == 0 || isSelected) {
            colorifyViews(menuController.brandColor)
        } else {
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun colorifyViews(@ColorInt color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }
}
