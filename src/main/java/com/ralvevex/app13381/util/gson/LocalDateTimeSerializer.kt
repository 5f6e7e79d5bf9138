package com.ralvevex.app13381.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

/**
 * Writes "2019-05-20T14:30:00" and reads any ISO local date-time, with or without seconds and
 * fraction; an offset or "Z" in the text is ignored.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString(PATTERN))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
        PARSER.parseLocalDateTime(json.asString)

    private companion object {
        const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
        val PARSER = ISODateTimeFormat.dateTimeParser()
    }
}
