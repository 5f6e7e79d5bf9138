/*
 * Wraps one ChatIsTypingModel in a data class, giving value equality and copy.
 */
package com.ralvevex.app13381.model.eventbus.chat

import com.ralvevex.app13381.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
