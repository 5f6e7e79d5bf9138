package com.ralvevex.app13381.model.about

/**
 * Opening hours of one day; dayOfWeek runs from 0 (Sunday) to 6 (Saturday).
 */
data class DailySchedule(val dayOfWeek: Int, val workTimes: List<TimePeriod>)
