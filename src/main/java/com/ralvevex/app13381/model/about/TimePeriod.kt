package com.ralvevex.app13381.model.about

/**
 * A working period; start and end are millis from midnight UTC.
 */
data class TimePeriod(val start: Long, val end: Long)
