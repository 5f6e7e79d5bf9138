package com.ralvevex.app13381.model.booking.single

import com.ralvevex.app13381.model.booking.RecommendedDate

/**
 * One more month of the default calendar.
 */
data class DefaultCalendarPaginationModel(val recommendedDates: List<RecommendedDate>, val defaultCalendar: DefaultCalendar)
