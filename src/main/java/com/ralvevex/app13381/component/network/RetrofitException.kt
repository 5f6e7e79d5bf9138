package com.ralvevex.app13381.component.network

import com.ralvevex.app13381.R
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * A failed server call as the views show it: errorId is the string resource for the failure and
 * errorMsg the message the server put in its error body ("message", "Message" or
 * "error_description"), null when it sent none or no answer came at all.
 */
class RetrofitException(cause: Throwable) : RuntimeException(cause.message, cause) {

    /** The HTTP status, null for a network or parsing failure. */
    val code: Int? = (cause as? HttpException)?.code()

    val errorId: Int = R.string.ERROR_AN_INTERNAL_SERVER_ERROR

    val errorMsg: String? = (cause as? HttpException)?.let { serverMessage(it) }

    private fun serverMessage(exception: HttpException): String? = try {
        val body = exception.response()?.errorBody()?.string()
        val json = JsonParser.parseString(body).asJsonObject
        listOf("message", "Message", "error_description").firstNotNullOfOrNull { key ->
            json.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
        }
    } catch (e: Exception) {
        null
    }
}
