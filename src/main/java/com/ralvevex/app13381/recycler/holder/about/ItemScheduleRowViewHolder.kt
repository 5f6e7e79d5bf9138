/*
 * Hands one DailySchedule and a time formatter to the BaseScheduleRow inside the item view,
 * leaving all display of that day to the row.
 */
package com.ralvevex.app13381.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.DailySchedule
import com.ralvevex.app13381.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow =
        itemView.findViewById(R.id.schedule_row)

    /**
     * Both setters run on every bind, so a reused holder keeps nothing from the previous day.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.apply {
            setDailySchedule(dailySchedule)
            setTimeFormatter(formatter)
        }
    }
}
