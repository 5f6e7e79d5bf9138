/*
 * A type with no fields, so listeners can tell it apart only by its class.
 */
package com.ralvevex.app13381.model.eventbus.feed

class FeedFocusLostEvent
