package com.ralvevex.app13381.model.booking.suggested

import com.ralvevex.app13381.model.booking.RecommendedDate

/**
 * One more month of the suggested calendar.
 */
data class SuggestedCalendarPaginationModel(val recommendedDates: List<RecommendedDate>, val suggestedCalendar: SuggestedCalendar)
