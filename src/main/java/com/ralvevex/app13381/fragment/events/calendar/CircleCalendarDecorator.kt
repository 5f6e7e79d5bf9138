/*
 * Marks one day in the calendar by setting the supplied drawable as that day's background. The
 * marked day is the day that was current when the decorator was built.
 */
package com.ralvevex.app13381.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable) : DayViewDecorator {

    private var currentDay: CalendarDay

    init {
        // Today is captured once, so a decorator kept past midnight still marks the earlier day.
        currentDay = CalendarDay.from(Date())
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }

}
