/*
 * Immutable payload wrapping one FeedModel, with data class equality and copy.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
