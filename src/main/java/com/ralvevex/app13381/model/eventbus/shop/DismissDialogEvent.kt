/*
 * Carries the FeedbackShowPlace of the dialog to dismiss, compared by value.
 */
package com.ralvevex.app13381.model.eventbus.shop

import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
