/*
 * Shows one day of a schedule as a row: a day-name label beside a vertical list of working hours.
 * A subclass supplies the row layout, the day-name array and the hour item layout. Init inflates
 * the row and wires the list to a WorkingHoursAdapter built from the item layout. Callers then
 * pass a DailySchedule to fill both views, and may pass a DateTimeFormatter that the adapter uses
 * for times.
 */
package com.ralvevex.app13381.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.DailySchedule
import com.ralvevex.app13381.recycler.adapter.about.WorkingHoursAdapter
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DIRECTION = RecyclerView.VERTICAL
    }

    private var dayTextView: TextView
    private var workHoursRecycler: RecyclerView
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    /**
     * These are read in the base init before subclass fields exist, so overrides must be computed
     * getters, as both subclasses here are.
     */
    abstract val layoutId: Int
    abstract val daysOfWeek: Array<String>
    abstract val layoutWorkingHoursId: Int

    init {
        Timber.d("init")
        orientation = HORIZONTAL

        val view = View.inflate(context, layoutId, this)
        dayTextView = view.findViewById(R.id.day_name)
        workHoursRecycler = view.findViewById(R.id.recycler_work_hours)

        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        workHoursRecycler.setHasFixedSize(true)
        workHoursRecycler.isNestedScrollingEnabled = false
        workHoursRecycler.apply {
            layoutManager = LinearLayoutManager(context, DIRECTION, false)
            adapter = workingHoursAdapter
        }
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek indexes the subclass array directly, so it must lie within that array's
        // bounds.
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workHoursRecycler.apply {
            workingHoursAdapter.setTimeFormatter(formatter)
            // Setting the same adapter again makes the list drop its bound rows and bind them
            // anew, so the new formatter shows at once.
            adapter = workingHoursAdapter
        }
    }
}
