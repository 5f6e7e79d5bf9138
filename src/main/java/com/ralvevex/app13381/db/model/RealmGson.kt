package com.ralvevex.app13381.db.model

import com.ralvevex.app13381.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13381.util.gson.LocalTimeSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Models too wide for their own Realm fields are kept as JSON in one string field. The Joda
 * adapters are the same ones the REST layer uses.
 */
internal val realmGson: Gson = GsonBuilder()
    .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
    .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
    .create()
