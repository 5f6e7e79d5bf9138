/*
 * Immutable payload holding one FeedModel, with value equality from the data class.
 */
package com.ralvevex.app13381.model.eventbus.feed

import com.ralvevex.app13381.model.feed.FeedModel

data class FeedReportEvent(val feed: FeedModel)
