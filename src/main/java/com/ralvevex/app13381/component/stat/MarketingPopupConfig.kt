package com.ralvevex.app13381.component.stat

import android.content.SharedPreferences

/**
 * Counters behind the share and rate prompts. The share prompt is due once the time spent in the
 * app reaches a threshold, which doubles each time the prompt is declined; the rate prompt is due
 * after a number of completed actions, counted again from zero after a decline.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    fun isShared(): Boolean = sharedPreferences.getBoolean(IS_SHARED_PREF, false)

    fun setIsSharedTrue() = sharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply()

    fun isRated(): Boolean = sharedPreferences.getBoolean(IS_RATED_PREF, false)

    fun setIsRatedTrue() = sharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply()

    /** Milliseconds spent in the app so far. */
    fun tillShareSessionDuration(): Long = sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0L)

    fun increaseTillShareDuration(durationMillis: Long) =
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + durationMillis).apply()

    fun isSessionForShareExpired(): Boolean = tillShareSessionDuration() >= shareTimeThreshold()

    fun doubleShareTimeThreshold() =
        sharedPreferences.edit().putLong(SHARE_THRESHOLD_PREF, shareTimeThreshold() * 2).apply()

    fun incrementTillRateCounter() =
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, tillRateCounter() + 1).apply()

    fun isCounterForRateReached(): Boolean = tillRateCounter() >= RATE_COUNTER_THRESHOLD

    fun clearTillRateCounter() = sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, 0).apply()

    private fun shareTimeThreshold(): Long = sharedPreferences.getLong(SHARE_THRESHOLD_PREF, SHARE_TIME_THRESHOLD_MILLIS)

    private fun tillRateCounter(): Int = sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0)

    private companion object {
        const val IS_SHARED_PREF = "MARKETING_IS_SHARED_PREF"
        const val IS_RATED_PREF = "MARKETING_IS_RATED_PREF"
        const val TILL_SHARE_DURATION_PREF = "MARKETING_TILL_SHARE_DURATION_PREF"
        const val SHARE_THRESHOLD_PREF = "MARKETING_SHARE_THRESHOLD_PREF"
        const val TILL_RATE_COUNTER_PREF = "MARKETING_TILL_RATE_COUNTER_PREF"
        /** Ten minutes in the app before the first share prompt. */
        const val SHARE_TIME_THRESHOLD_MILLIS = 10L * 60 * 1000
        /** Five completed actions (posts, purchases, bookings) before the rate prompt. */
        const val RATE_COUNTER_THRESHOLD = 5
    }
}
