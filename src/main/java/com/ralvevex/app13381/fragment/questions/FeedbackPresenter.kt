/*
 * Sends the user's AnswerModel through the FeedbackRepository taken from the MenuController, then
 * routes the outcome back to the view: success calls onSendFeedbackSuccess, and failure forwards
 * the error id and message to showErrorMessage.
 */
package com.ralvevex.app13381.fragment.questions

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.FeedbackRepository
import com.ralvevex.app13381.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController) : FeedbackContract.Presenter() {

    /**
     * The constructor takes a FeedbackDialogFragment but keeps it only as the contract View, so
     * that fragment must implement FeedbackContract.View.
     */
    private val view: FeedbackContract.View = view
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(answerModel, coroutineContext, {
            view.onSendFeedbackSuccess()
        }, { errorId, errorMsg ->
            view.showErrorMessage(errorId, errorMsg)
        })
    }
}
