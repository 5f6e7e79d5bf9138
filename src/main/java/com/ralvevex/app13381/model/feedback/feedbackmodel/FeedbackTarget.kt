package com.ralvevex.app13381.model.feedback.feedbackmodel

/**
 * What the questions are about; value is the type sent to the server.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
