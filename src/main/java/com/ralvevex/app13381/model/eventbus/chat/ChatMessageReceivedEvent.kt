/*
 * Wraps one ChatMessage and, unlike the other classes here, implements the Event interface.
 */
package com.ralvevex.app13381.model.eventbus.chat

import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
