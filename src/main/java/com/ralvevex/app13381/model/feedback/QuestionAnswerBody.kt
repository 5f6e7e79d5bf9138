/*
 * One answer, tied to its question and the answering client.
 */
package com.ralvevex.app13381.model.feedback

data class QuestionAnswerBody(val answer: String, val questionId: Int, val clientId: Int)
