package com.ralvevex.app13381.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of radioButtons.
 */
@Parcelize
data class RadioQuestion(val radioQuestionId: Int = 0,
                         val text: String? = null,
                         val radioButtons: List<RadioButtonModel> = emptyList()) : BaseQuestion
