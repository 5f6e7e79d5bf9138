/*
 * Immutable payload holding one FeedModel; equal instances hold equal feeds.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.feed.FeedModel

data class FeedLikeEvent(val feed: FeedModel)
