/*
 * Converts Joda LocalTime to and from a JSON string for Gson.
 */
package com.ralvevex.app13381.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Writes "14:30:00" and reads ISO times such as "14:30", "14:30:00" or "14:30:00.000".
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    /**
     * Seconds are kept but milliseconds are dropped, so 14:30:05.250 is written as "14:30:05" and
     * does not round-trip exactly.
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString("HH:mm:ss"))

    /**
     * LocalTime.parse throws on text that is not an ISO time, and asString fails on elements that
     * are not primitives.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime =
        LocalTime.parse(json.asString)
}
