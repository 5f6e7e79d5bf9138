/*
 * Holds a nullable conversation id string; equality and hashing follow that value.
 */
package com.ralvevex.app13381.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
