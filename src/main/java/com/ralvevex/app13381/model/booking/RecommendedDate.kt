package com.ralvevex.app13381.model.booking

import org.joda.time.LocalDateTime

/**
 * Wraps one local date-time with no time zone attached.
 */
data class RecommendedDate(val date: LocalDateTime)
