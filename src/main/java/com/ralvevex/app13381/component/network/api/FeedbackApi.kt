/*
 * Declares two Retrofit calls: fetching the feedback questions of a given type, whose int goes
 * into the path, and posting an AnswerModel as a JSON body with the raw response returned.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.feedback.AnswerModel
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}
