/*
 * Declares an empty class with no state, signalled purely by its type.
 */
package com.ralvevex.app13381.model.eventbus

class UnauthorizedReceivedEvent
