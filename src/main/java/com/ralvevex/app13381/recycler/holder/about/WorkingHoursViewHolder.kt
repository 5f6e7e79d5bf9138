/*
 * Shows a TimePeriod as one "start - end" text, with both ends printed in UTC by a formatter the
 * caller supplies.
 */
package com.ralvevex.app13381.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)

    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a")
        .withZoneUTC()

    /**
     * setTimeFormat must run before bind, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val startHour = formatHour(timePeriod.start)
        val endHour = formatHour(timePeriod.end)
        workHourView.text = "$startHour - $endHour"
    }

    private fun formatHour(timeMillis: Long): String {
        // withZoneUTC prints the millis as UTC wall time whatever zone the supplied formatter has,
        // so with pattern HH:mm a value of 32400000 prints 09:00.
        return timeFormatterExplicit.withZoneUTC().print(timeMillis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
