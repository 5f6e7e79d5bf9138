/*
 * Carries no data, so only its type is meaningful; instances use identity equality.
 */
package com.ralvevex.app13381.model.eventbus.feed

class FeedDeletedEvent
