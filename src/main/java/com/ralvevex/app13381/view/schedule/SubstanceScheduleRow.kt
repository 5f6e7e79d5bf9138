/*
 * Substance variant of BaseScheduleRow: names the row layout, the day-name array and the hour item
 * layout that the base class inflates, indexes and hands to its adapter; each getter reads
 * resources afresh.
 */
package com.ralvevex.app13381.view.schedule

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R

class SubstanceScheduleRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseScheduleRow(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = R.layout.layout_substance_schedule_row

    override val daysOfWeek: Array<String>
        get() = resources.getStringArray(R.array.substance_days_of_week)

    override val layoutWorkingHoursId: Int
        get() = R.layout.item_substance_about_us_work_hour
}
