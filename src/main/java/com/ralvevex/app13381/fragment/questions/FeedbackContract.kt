/*
 * Defines the feedback screen's contract: a View that reports a successful send or an error by id
 * or message, and a Presenter that sends answers.
 */
package com.ralvevex.app13381.fragment.questions

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun onSendFeedbackSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
