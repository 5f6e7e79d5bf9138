/*
 * Immutable payload holding one FeedModel, compared by value like the others.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.feed.FeedModel

data class FeedShareEvent(val feed: FeedModel)
