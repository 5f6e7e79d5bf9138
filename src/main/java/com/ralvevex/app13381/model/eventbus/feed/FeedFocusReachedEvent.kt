/*
 * A type with no fields; two separate instances are never equal.
 */
package com.ralvevex.app13381.model.eventbus.feed

class FeedFocusReachedEvent
