/*
 * Declares a field-less class; two instances are equal only when identical.
 */
package com.ralvevex.app13381.model.eventbus

class TryAgainEvent
