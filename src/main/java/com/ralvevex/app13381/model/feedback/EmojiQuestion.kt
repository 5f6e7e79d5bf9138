package com.ralvevex.app13381.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of variants, the image names of the emojis offered.
 */
@Parcelize
data class EmojiQuestion(val emojiQuestionId: Int = 0,
                         val text: String? = null,
                         val variants: List<String> = emptyList()) : BaseQuestion
