package com.ralvevex.app13381.model.feedback.feedbackmodel

import android.os.Parcelable
import com.ralvevex.app13381.model.feedback.EmojiQuestion
import com.ralvevex.app13381.model.feedback.RadioQuestion
import com.ralvevex.app13381.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

/**
 * A set of feedback questions and when to ask them; inactive sets are not asked.
 */
@Parcelize
data class FeedbackModel(val isActive: Boolean = false,
                         val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.AFTER,
                         val simpleQuestions: List<SimpleQuestion> = emptyList(),
                         val radioQuestions: List<RadioQuestion> = emptyList(),
                         val emojiQuestions: List<EmojiQuestion> = emptyList()) : Parcelable
