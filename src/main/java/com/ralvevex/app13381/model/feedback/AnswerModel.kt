package com.ralvevex.app13381.model.feedback

/**
 * Body sending the answers of one feedback dialog.
 */
data class AnswerModel(val answers: List<QuestionAnswerBody>)
