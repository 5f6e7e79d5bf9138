package com.ralvevex.app13381.component.network

import com.ralvevex.app13381.R
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * A failed server call as the views show it: errorMsg is the message the server put in its error
 * body ("message", "Message" or "error_description"); when there is none (or no answer came at
 * all) errorId is the string resource of the generic server error instead.
 */
class RetrofitException(cause: Throwable) : RuntimeException(cause.message, cause) {

    val errorMsg: String? = (cause as? HttpException)?.let { serverMessage(it) }

    val errorId: Int? = if (errorMsg == null) R.string.ERROR_AN_INTERNAL_SERVER_ERROR else null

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
