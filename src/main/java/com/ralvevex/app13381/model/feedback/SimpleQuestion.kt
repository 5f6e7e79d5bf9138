package com.ralvevex.app13381.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered with free text.
 */
@Parcelize
data class SimpleQuestion(val simpleQuestionId: Int = 0,
                          val text: String? = null) : BaseQuestion
