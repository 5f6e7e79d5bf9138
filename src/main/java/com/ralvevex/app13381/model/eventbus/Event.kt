/*
 * Declares an empty marker interface, which only ChatMessageReceivedEvent among these classes
 * implements.
 */
package com.ralvevex.app13381.model.eventbus

interface Event
