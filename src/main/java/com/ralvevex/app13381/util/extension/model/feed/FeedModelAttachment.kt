/*
 * Exposes getFirstAttachment as a property, recomputed on every read.
 */
package com.ralvevex.app13381.util.extension.model.feed

import com.ralvevex.app13381.model.feed.FeedModel

val FeedModel.firstAttachment get() = getFirstAttachment()
