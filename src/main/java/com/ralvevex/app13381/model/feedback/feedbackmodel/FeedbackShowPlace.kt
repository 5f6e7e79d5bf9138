package com.ralvevex.app13381.model.feedback.feedbackmodel

/**
 * Whether the questions are asked before or after the action they are about.
 */
enum class FeedbackShowPlace {
    BEFORE, AFTER
}
