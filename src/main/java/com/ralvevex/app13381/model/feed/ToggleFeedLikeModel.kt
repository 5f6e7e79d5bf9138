/*
 * Carries the id of the post whose like is toggled.
 */
package com.ralvevex.app13381.model.feed

data class ToggleFeedLikeModel(val feedId: Int)
