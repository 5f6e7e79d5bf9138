/*
 * Time row that uses the base binding unchanged: the formatted first time plus the selected
 * overlay.
 */
package com.ralvevex.app13381.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13381.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : 
        BaseBookingTimeViewHolder(root, timeFormat)
