/*
 * Wraps the feedback API so callers get results through callbacks. Each method builds one API call
 * and passes it to a runAsync helper, along with the caller's coroutine context, both callbacks
 * and the shared token error handler. Question lists come back as FeedbackModel items, while
 * answer submission reports only success or failure.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.FeedbackApi
import com.ralvevex.app13381.model.feedback.AnswerModel
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository constructor(
    private val feedbackApi: FeedbackApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * The target's value, not the FeedbackTarget itself, is what reaches the API; the call object
     * is built here, before runAsync runs.
     */
    fun getQuestions(questionsType: FeedbackTarget,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<FeedbackModel>) -> Unit,
                     onFailed: (Int?, message: String?) -> Unit) {
        runAsync(
            apiCall = feedbackApi.getQuestions(questionsType.value), coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun sendAnswers(body: AnswerModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int?, message: String?) -> Unit) {
        // Uses the no-result variant, so onSuccess takes no arguments and nothing from the
        // response is passed on.
        runWithoutResultAsync(
            apiCall = feedbackApi.sendAnswer(body), coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

}
