package com.ralvevex.app13381.model.feedback

import android.os.Parcelable

/**
 * A question of a feedback dialog: a free-text, a radio-button or an emoji question.
 */
interface BaseQuestion : Parcelable
